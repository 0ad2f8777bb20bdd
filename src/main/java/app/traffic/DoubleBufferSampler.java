/*
 * Produces one result per call by comparing a fresh sample with the previous one, which is held in
 * a second buffer. index marks the buffer refilled on this call, and the other buffer holds the
 * baseline. Subclasses supply snapshot creation, sampling, the comparison and a fallback.
 */
package app.traffic;

import java.util.Vector;

// double buffer
public class DoubleBufferSampler {

    Vector buffers = new Vector();
    int index = 0;
    long lastTime = 0l;
    long sampleCount = 0l;

    public Object next() {
        if (buffers.isEmpty()) {
            buffers.add(newSnapshot());
            buffers.add(newSnapshot());
            // The first call fills the other buffer as a baseline, so even the first call returns
            // a comparison.
            boolean initok = sample(buffers.elementAt(1 - index), 1 - index);
            if (!initok) {
                buffers.clear();
                return fallback();
            }
            lastTime = System.currentTimeMillis();
        }

        if (!sample(buffers.elementAt(index), index)) {
            return fallback();
        }

        long currTime = System.currentTimeMillis();
        sampleCount++;
        Object data = compute(buffers.elementAt(1 - index), buffers.elementAt(index), (currTime - lastTime));

        lastTime = System.currentTimeMillis();
        // Swapping makes this sample the next baseline; a failed sample returns before the swap,
        // so the old baseline is kept.
        index = 1 - index;
        return data;
    }

    protected Object fallback() {
        return null;
    }

    protected Object compute(Object data1, Object data2, long durationTime) {
        return null;
    }

    protected boolean sample(Object data, int realIdx) {
        return true;
    }

    protected Object newSnapshot() {
        return null;
    }
}
