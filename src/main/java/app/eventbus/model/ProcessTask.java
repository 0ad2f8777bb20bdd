/*
 * Task whose event is produced by handing the stored object to a Processor; each dispatcher passes
 * itself as that processor.
 */
package app.eventbus.model;

public class ProcessTask extends app.eventbus.model.EventTask {

    protected Object event = null;
    protected Processor processor = null;

    public ProcessTask(Object event, Processor processor) {
        this.event = event;
        this.processor = processor;
    }

    @Override
    protected Event createMessage() {
        return processor.process(event);
    }
}
