/*
 * Lets the user write a feedback message with contact details and up to three pictures, then
 * uploads it with a log file and device fields. Each picked picture is downscaled and cached as
 * image_0.jpg, image_1.jpg or image_2.jpg in the app cache directory, one file per slot. Each slot
 * view shows a smaller preview decoded from that cached copy. Submitting checks both text fields,
 * locks the form, arms a 39-second timeout message and starts a background task. Results reach
 * onMessage, which posts them to the UI thread, and onEventReceived, which passes FeedbackEntry
 * events to handleFeedbackResult to parse a JSON reply where code 0 means success.
 */
package cn.telmelin.com.telmelin;

import app.eventbus.model.Event;
import app.eventbus.model.MessageListener;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.telmelin.com.telmelin.feedback.FeedbackEntry;
import cn.telmelin.com.telmelin.feedback.FeedbackManager;
import cn.telmelin.com.telmelin.util.Logger;
import cn.telmelin.com.telmelin.widget.ActionProcessButton;
import cn.telmelin.com.telmelin.widget.CommonDialog;
import cn.telmelin.com.telmelin.widget.FeedbackAddView;
import cn.telmelin.com.telmelin.widget.FeedbackListener;

import com.cmcm.flowmonitor.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 反馈功能页面<br/>
 *
 */
public class FeedbackActivity extends BaseActivity implements MessageListener {
    /**
     * Shared by every instance and sent unchanged as the "type" form field in
     * buildFeedbackRequest.
     */
    public static String feedbackType = "feedback";
    boolean canSend = true;
    int imageCount = 0;
    EditText descEdit , contactEdit;
    ActionProcessButton commitButton;
    TextView addText;
    FeedbackAddView imageView0 , imageView1;
    private FeedbackAddView imageView2;
    String loadingText;
    /**
     * Created in initData, so it is null until onCreate has run; sendFeedback posts message 0 to
     * it and every result path in handleFeedbackResult posts message 2.
     */
    Handler uiHandler;
    /**
     * Both listeners hold this activity and are created with the instance, before onCreate, so
     * initViews can attach them at once.
     */
    FeedbackListener imageOperListener = new FeedbackAddViewListener(this);
    View.OnClickListener commitClickListener = new FeedbackClickListener(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 不显示标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_feedback);
        initViews();
        initData();
    }

    /**
     * 发送反馈超时handler
     */
    private final Handler timeoutHandler = new FeedbackSendFailHandler(this);

    @Override
    public void initViews() {
        super.initViews();
        commitButton = (ActionProcessButton) findViewById(R.id.btn_commit);
        descEdit = (EditText) findViewById(R.id.edit_des);
        contactEdit = (EditText) findViewById(R.id.edit_connect);
        commitButton.setOnClickListener(commitClickListener);
        addText = (TextView) findViewById(R.id.add_text2);
        imageView0 = (FeedbackAddView) findViewById(R.id.feed_add_0);
        // Ids 0, 1 and 2 give each view the same slot index that onActivityResult uses as
        // requestCode to pick the view and its cache file.
        imageView0.setId(0);
        imageView1 = (FeedbackAddView) findViewById(R.id.feed_add_1);
        imageView1.setId(1);
        imageView2 = (FeedbackAddView) findViewById(R.id.feed_add_2);
        imageView2.setId(2);
        imageView0.setOnFeedbackOperListener(imageOperListener);
        imageView1.setOnFeedbackOperListener(imageOperListener);
        imageView2.setOnFeedbackOperListener(imageOperListener);



    }

    @Override
    protected void onBackAction() {
        // 返回按钮
        finish();
    }

    @Override
    protected boolean showBackButton() {
        return false;
    }

    @Override
    protected String getPageName() {
        return "Feedback_View";
    }


    private void initData() {
        // The manager singleton gets this activity as its context before sendFeedback reads or
        // writes the saved contact through it.
        FeedbackManager.getInstance().setContext(this);
        setTitleText(getResources().getString(R.string.feedback_title));
        loadingText = getResources().getString(R.string.loading_btn);

        uiHandler = new FeedbackHandler(this);
    }
    /**
     * Locks or unlocks every input together, so the form cannot change while a send is in flight;
     * handleFeedbackResult unlocks it on every path.
     */
    void setInputsEnabled(boolean enabled) {
        contactEdit.setEnabled(enabled);
        descEdit.setEnabled(enabled);
        commitButton.setEnabled(enabled);
        imageView0.setEditable(enabled);
        imageView1.setEditable(enabled);
        imageView2.setEditable(enabled);
    }

    /**
     * Walks the three slots 0 to 2, the same range the image views and getCachedImagePaths use.
     */
    private static void clearCachedImages(Context context) {
        for (int i = 0; i < 3; i++) {
            deleteCachedImage(context, i);
        }
    }

    /**
     * Deletes only a file that exists, so clearing an empty slot does nothing.
     */
    static void deleteCachedImage(Context context, int index) {
        File file = new File(context.getCacheDir(), getImageFileName(index));
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    void deleteCachedImage(int index) {
        deleteCachedImage(this, index);
    }

    /** Appends to the commit button's loading text. */
    void setLoadingText(String suffix) {
        loadingText = loadingText + suffix;
    }

    /**
     * Index 1 gives "image_1.jpg"; saving, previewing, deleting and collecting paths all build
     * names here, so they agree on the file.
     */
    private static String getImageFileName(int index) {
        return "image_" + index + ".jpg";
    }

    /**
     * Any index other than 0, 1 or 2 yields null, which onActivityResult checks before setting a
     * preview.
     */
    FeedbackAddView getImageView(int index) {
        FeedbackAddView view = null;
        switch (index) {
        case 0:
            view = imageView0;
            break;
        case 1:
            view = imageView1;
            break;
        case 2:
            view = imageView2;
            break;
        }
        return view;
    }

    /**
     * The description is checked before the contact, so only one dialog shows at a time; each
     * dialog's button listener is tied to its own field, and sendFeedback runs only when both are
     * non-empty.
     */
    final void submit() {
        String description = descEdit.getEditableText().toString();
        if (TextUtils.isEmpty(description)) {
            showContentEmptyDialog(getResources().getString(R.string.dialog_content_msg));
            return;
        }
        String contact = contactEdit.getEditableText().toString();
        if (TextUtils.isEmpty(contact)) {
            showContactEmptyDialog(getResources().getString(R.string.dialog_contact_msg));
            return;
        }
        sendFeedback();
    }

    private void showContentEmptyDialog(String message) {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setLeftListener(new FeedbackFocusDescListener(this));
        dialog.setMessage(message);
        dialog.setTitle(getResources().getString(R.string.dialog_title));
        dialog.setLeftText(getString(R.string.dialog_btn));
        dialog.show();
    }

    private void showContactEmptyDialog(String message) {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setLeftListener(new FeedbackFocusContactListener(this));
        dialog.setTitle(getResources().getString(R.string.dialog_title));
        dialog.setMessage(message);
        dialog.setLeftText(getString(R.string.dialog_btn));
        dialog.show();
    }

    /**
     * The form is locked and the progress shown before the task starts, so a second tap cannot
     * start a second send.
     */
    private void sendFeedback() {
        setInputsEnabled(false);
        // Any pending timeout is removed before a new one is queued, so only one 39 s (39 × 1000
        // ms) timeout is live per send.
        timeoutHandler.removeMessages(0);
        timeoutHandler.sendEmptyMessageDelayed(0, 39 * 1000);
        commitButton.setProgress(50);
        uiHandler.sendEmptyMessage(0);

        // Takes the hint text when the field is empty and the typed text otherwise.
        String contact = contactEdit.getHint().toString();
        if (!TextUtils.isEmpty(contactEdit.getText().toString())) {
            contact = contactEdit.getText().toString();
        }

        // 保存联系方式
        if (!contact.equals(FeedbackManager.getInstance().getContact())) {
            FeedbackManager.getInstance().setContact(contact);
        }
        // The task is created per send, so each submit runs a fresh execution.
        FeedbackSendTask task = new FeedbackSendTask(this);
        task.execute();
    }

    /**
     * Returns a fixed array of three entries indexed by slot; an entry stays null when its file is
     * missing or has zero length, so callers must skip nulls.
     */
    public static String[] getCachedImagePaths(Context context) {
        String[] images = new String[3];
        File file;
        for (int i = 0; i < 3; i++) {
            file = new File(context.getCacheDir(), getImageFileName(i));
            if (file != null && file.exists()) {
                if (file.length() > 0) {
                    images[i] = file.getAbsolutePath();
                }
            }
        }
        return images;
    }

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results that carry a content Uri are handled; anything else is ignored without a
        // message.
        if (data != null && data.getData() != null) {
            Uri imageUri = data.getData();
            ContentResolver resolver = getContentResolver();
            InputStream in = null;
            try {
                // The range check runs first and short-circuits, so a requestCode outside 0 to 2
                // never opens the picked stream and shows the failure toast instead.
                if (requestCode >= 0
                        && requestCode < 3
                        && saveImageFromStream(resolver.openInputStream(imageUri), requestCode)) {
                    File toFile = new File(getCacheDir(), getImageFileName(requestCode));
                    in = new FileInputStream(toFile);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.load_img_fail), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The preview is decoded from the cached copy with a target of 200, smaller than
                // the 600 used when saving, so the view holds a small bitmap.
                Bitmap bitmap = decodeSampledBitmap(in, 200);
                if (bitmap == null) {
                    return;
                }
                FeedbackAddView addView = getImageView(requestCode);
                if (addView != null) {
                    addView.setImage(bitmap);
                }
            } catch (FileNotFoundException ex) {
                Toast.makeText(this, getResources().getString(R.string.load_img_fail), Toast.LENGTH_SHORT).show();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Decodes the picked stream with a 600 target, replaces the slot's cached file and writes the
     * bitmap as JPEG at quality 90. It returns true only after that compress call. The bitmap is
     * recycled in finally because only the file copy is kept, and the input stream is always
     * closed here.
     */
    private boolean saveImageFromStream(InputStream in, int index) {
        boolean result = false;
        FileOutputStream fout = null;
        Bitmap bitmap = null;
        try {
            // A null bitmap, from unreadable data or a failed read, leaves the old cached file in
            // place and returns false.
            bitmap = decodeSampledBitmap(in, 600);
            if (bitmap != null) {
                deleteCachedImage(this, index);
                File file = new File(getCacheDir(), getImageFileName(index));
                file.createNewFile();
                fout = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fout);
                result = true;
            }
        } catch (IOException ex) {
            Logger.logError("FEED", ex.toString());
        } finally {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e) {
                    Logger.logDebug("FEED", e.toString());
                }
            }
            // The caller keeps no handle to the picked stream, so it is closed here.
            try {
                in.close();
            } catch (IOException e) {
                Logger.logDebug("FEED", e.toString());
            }
        }
        return result;
    }

    /**
     * Reads the whole stream into memory, because the bytes are decoded several times: once for
     * bounds, again after each step of the sample size, then for real. The sample size grows by
     * one until the decoded shorter edge is no longer above targetSize. For example, 1600×1200
     * with target 600 gives shorter edge 1200, so size 2 is tried and yields 800×600. 600 is not
     * above 600, so size 2 is used. Returns null on a read failure or a decode error.
     */
    private Bitmap decodeSampledBitmap(InputStream in, int targetSize) {
        byte[] data = readStreamBytes(in);
        if (data != null) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                options.inSampleSize = 1;
                BitmapFactory.decodeByteArray(data, 0, data.length, options);

                int inSampleSize = 1;
                // 每次重新解码尺寸后，按较短边与目标尺寸比较
                while ((options.outWidth < options.outHeight ? options.outWidth : options.outHeight) > targetSize) {
                    options.inSampleSize = ++inSampleSize;
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(data, 0, data.length, options);
                }

                options.inSampleSize = inSampleSize;
                // Turning off bounds-only mode makes this last call return pixels at the chosen
                // sample size.
                options.inJustDecodeBounds = false;
                return BitmapFactory.decodeByteArray(data, 0, data.length, options);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void onDestroy() {
        // Removes the three cached pictures, so reopening the page starts with empty slots.
        clearCachedImages(this);
        super.onDestroy();
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1 and returns all bytes; it does
     * not close the stream. On an IOException it returns null and drops anything read so far.
     */
    private byte[] readStreamBytes(InputStream in) {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            int bufsize = 1024;
            byte[] buffer0 = new byte[bufsize];
            int bytesRead = -1;
            while ((bytesRead = in.read(buffer0, 0, bufsize)) != -1) {
                buffer.write(buffer0, 0, bytesRead);
            }
            return buffer.toByteArray();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Only FeedbackEntry events are handled; other event types are ignored.
     */
    public void onEventReceived(Event event) {
        if (event instanceof FeedbackEntry) {
        	handleFeedbackResult((FeedbackEntry) event);
        }
    }

    /**
     * Handles the upload result on the UI thread. An expired entry only unlocks the form and
     * leaves the timeout and progress as they are. Otherwise the timeout is cancelled and progress
     * reset. Empty text, a non-zero "code" or unparsable JSON all show the failure toast and keep
     * the page open.
     */
    void handleFeedbackResult(final FeedbackEntry result) {
        if (result.isExpired()) {
            // 反馈已经过期，则不处理
            setInputsEnabled(true);
            return;
        }
        
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(0);
        }
        commitButton.setProgress(0);

        if (result == null || TextUtils.isEmpty(result.getText())) {
            Toast.makeText(this, getResources().getString(R.string.send_fail), Toast.LENGTH_SHORT).show();
            uiHandler.sendEmptyMessage(2);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(result.getText());
                int code = jsonObject.getInt("code");
                if (code == 0) {
                    Toast.makeText(this, getResources().getString(R.string.send_success), Toast.LENGTH_SHORT).show();
                    // The crash log is deleted only after the reply confirms code 0, so a failed
                    // send keeps it for the next attempt.
                    FeedbackManager.deleteCrashLog();
                    uiHandler.sendEmptyMessage(2);
                    finish();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.send_fail), Toast.LENGTH_SHORT).show();
                    uiHandler.sendEmptyMessage(2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this, getResources().getString(R.string.send_fail), Toast.LENGTH_SHORT).show();
                uiHandler.sendEmptyMessage(2);
                if (commitButton != null) {
                    commitButton.setEnabled(true);
                }
            }
        }
        // Runs for every non-expired result, including after finish, so the form is never left
        // locked.
        setInputsEnabled(true);
    }

    /**
     * A null context is ignored; the source value travels as the ":source" extra.
     */
    public static void start(Context context, int source) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.putExtra(":source", source);
        context.startActivity(intent);
    }

    @Override
    public void onMessage(final Event event) {
        // Events may come from another thread, so handling is posted to the UI thread before any
        // view is touched.
        runOnUiThread(new FeedbackResultRunnable(this, event));
    }

    /**
     * 构建并发送反馈请求
     */
    final FeedbackEntry buildFeedbackRequest() {
        // Gathers the form fields and device details, then adds up to four attachments: slot 0 for
        // the log and slots 1 to 3 for pictures. It uploads them with the form uploader and wraps
        // the returned text with the start time taken here.
        FeedbackEntry entry = null;
        boolean hasImage = false;
        boolean hasLog = false;
        final long start = System.currentTimeMillis();
        String description = descEdit.getText().toString();
        String contact = contactEdit.getText().toString();
        String type = FeedbackActivity.feedbackType;
        final String[] imagePaths = getCachedImagePaths(this);
        HashMap<String, String> fields = new HashMap<String, String>();
        fields.put("content", description);
        fields.put("contact", contact);
        fields.put("model", android.os.Build.MODEL);
        fields.put("type", type);
        fields.put("sysversion", Build.VERSION.RELEASE);
        fields.put("syslang", Locale.getDefault().getLanguage());
        fields.put("app_id", "YOUR_APP_ID");
        com.cm.kinfoc.PostFile[] files = new com.cm.kinfoc.PostFile[4];
        File feedbackFile = null;

        // log file
        com.cm.kinfoc.PostFile f = new com.cm.kinfoc.PostFile();
        // A crash.log above 2 MiB (2 × 1024 × 1024 = 2,097,152 bytes) is dropped, which sends
        // control to the system.info fallback below.
        if (FeedbackManager.getFeedbackDir(this) != null) {
            feedbackFile = new File(FeedbackManager.getFeedbackDir(this) + "crash.log");
            if (feedbackFile.length() > 1024 * 1024 * 2) {
                feedbackFile = null;// 如果crash.log文件大于2M，则不发送。
            }
        }

        // The crash log is preferred when present; otherwise system.info from the log directory is
        // used.
        if (feedbackFile != null && feedbackFile.exists()) {
            f.setFile(feedbackFile);
        } else if (Environment.getExternalStorageDirectory() != null) {
            f.setFile(new File(FeedbackManager.getLogDir(this) + "/system.info"));
        }
        f.setName("log");
        // The log is attached and "havelog" set only when the chosen file exists and is non-empty.
        if (f.getFile().exists() && f.getFile().length() > 0) {
            files[0] = f;
            hasLog = true;
        }

        int imageCount = 0;
        com.cm.kinfoc.PostFile file;
        // Picture slot i goes to files[i + 1] under key image_i, because files[0] is reserved for
        // the log; empty slots are skipped and leave a null gap.
        if (imagePaths != null && imagePaths.length > 0) {
            for (int i = 0; i < imagePaths.length; i++) {
                String path = imagePaths[i];
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                file = new com.cm.kinfoc.PostFile();
                file.setFile(new File(path));
                file.setName(getImageKey(i));
                if (file.getFile().exists() && file.getFile().length() > 0) {
                    files[i + 1] = file;
                }
                imageCount++;
                hasImage = true;
            }
        }
        // The "haveimage" and "image_num" fields are added only when at least one picture path was
        // found.
        if (hasImage) {
            fields.put("haveimage", "yes");
            fields.put("image_num", imageCount + "");
        }
        if (hasLog) {
            fields.put("havelog", "yes");// 是否有日志
        }

        for (int i = 0; i < files.length; i++) {
            Logger.logDebug("Feedback", "filesize:" + files[i]);
        }

        // The returned text is what handleFeedbackResult later parses as JSON.
        String text = com.cm.kinfoc.FormUploader.upload("http://feedback.example/report", fields, files);
        entry = new FeedbackEntry(text, start);
        return entry;
    }

    /**
     * Maps slots 0 to 2 to "image_0" to "image_2", matching the cache file names; any other index
     * gets plain "image".
     */
    private String getImageKey(int index) {
        switch (index) {
        case 0:
            return "image_0";
        case 1:
            return "image_1";
        case 2:
            return "image_2";
        default:
            return "image";
        }
    }
}
