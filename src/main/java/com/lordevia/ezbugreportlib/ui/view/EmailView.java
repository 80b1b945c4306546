/*
 * Wraps a TelescopeLayout found among its inflated children and gives it an email lens for bug
 * reports. After inflation it reads the recipient list from resources, stops if the recipients or
 * the layout are missing, and then installs the lens. On each capture the lens resets its state
 * and writes an app and device summary into the body. It then asks the shared BugReport log store
 * to save its logs on the io scheduler. Only after that does it hand the screenshot on to
 * EmailLens, so the email carries the log file as an extra attachment when the save succeeds.
 */
package com.lordevia.ezbugreportlib.ui.view;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import androidx.core.content.FileProvider;

import com.mattprecious.telescope.EmailLens;
import com.mattprecious.telescope.TelescopeLayout;
import com.lordevia.ezbugreportlib.R;
import com.lordevia.ezbugreportlib.bugreport.BugReport;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import timber.log.Timber;

public class EmailView extends FrameLayout {

    private TelescopeLayout telescopeLayout;
    private String[] emailRecipients;

    public EmailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void setupLens() {

        // The lens reads emailRecipients when it is built, so setupLens must run after the array
        // is loaded, as onFinishInflate does.
        telescopeLayout.setLens(new EmailLens(getContext(), "Bug report",emailRecipients ) {

            // These three fields live as long as the lens and are reused by every capture, which
            // is why onCapture resets them first.
            private StringBuilder body = new StringBuilder();
            private File capturedFile;
            private Set<Uri> attachments = new HashSet<>();

            @Override public void onCapture(File imageFile) {

                // Clearing first keeps the previous report's body text and log attachment out of
                // this one.
                attachments.clear();
                body.setLength(0);
                capturedFile = imageFile;
                appendReportDetails(body);

                // Both the save and its callbacks run on the io scheduler. EmailLens.onCapture is
                // reached only from them: after the log URI is added, or when the save failed.
                BugReport.getInstance().lumberYard.save()
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(new Consumer<File>() {
                            @Override
                            public void accept(File file) throws Exception {
                                // The authority is the configured application id plus ".provider";
                                // FileProvider.getUriForFile throws if no provider with that
                                // authority is declared.
                                Uri uri = FileProvider.getUriForFile(EmailView.this.getContext()
                                        , BugReport.getInstance().config.applicationId + ".provider"
                                        , file);
                                attachments.add(uri);
                                notifyCapture();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Without the log file the report goes out with the screenshot only.
                                Timber.e(throwable);
                                notifyCapture();
                            }
                        });
            }

            // EmailLens reads this set when it builds the email, which happens after notifyCapture
            // hands over the screenshot.
            @Override protected Set<Uri> getAdditionalAttachments() {
                return attachments;
            }

            @Override protected String getBody() {
                return body.toString();
            }

            // A plain super call inside the Consumer would refer to the Consumer class, so this
            // helper inside the lens calls EmailLens.onCapture with the stored screenshot file.
            private void notifyCapture() {
                super.onCapture(capturedFile);
            }
        });
    }

    /**
     * Maps densityDpi to its resource qualifier name. For example, 320 (DENSITY_XHIGH) gives
     * "xhdpi", while 420 matches no case and gives "420".
     */
    private static String densityQualifier(DisplayMetrics metrics) {
        switch (metrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                return "ldpi";

            case DisplayMetrics.DENSITY_MEDIUM:
                return "mdpi";

            case DisplayMetrics.DENSITY_TV:
                return "tvdpi";

            case DisplayMetrics.DENSITY_HIGH:
                return "hdpi";

            case DisplayMetrics.DENSITY_XHIGH:
                return "xhdpi";

            case DisplayMetrics.DENSITY_XXHIGH:
                return "xxhdpi";

            case DisplayMetrics.DENSITY_XXXHIGH:
                return "xxxhdpi";

            default:
                // Not a standard bucket, so report the raw dpi value.
                return String.valueOf(metrics.densityDpi);
        }
    }

    /**
     * Writes two {panel} blocks into the builder. The first holds the app version name and code
     * from the BugReport config; the second holds make, model, resolution, density, release and
     * API level.
     */
    private void appendReportDetails(StringBuilder builder) {


        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        final String density = densityQualifier(metrics);


        builder.append("{panel:title=App}\n");
        builder.append("Version: ").append(
                BugReport.getInstance().config.versionName).append('\n');
        builder.append("Version code: ").append(
                BugReport.getInstance().config.versionCode).append('\n');
        builder.append("{panel}\n\n");

        builder.append("{panel:title=Device}\n");
        builder.append("Make: ").append(Build.MANUFACTURER).append('\n');
        builder.append("Model: ").append(Build.MODEL).append('\n');
        // Height comes first, so a portrait screen 1080 wide and 1920 high gives "1920x1080".
        builder.append("Resolution: ")
                .append(metrics.heightPixels)
                .append("x")
                .append(metrics.widthPixels)
                .append('\n');
        // For example, 480 dpi gives "Density: 480dpi (xxhdpi)".
        builder.append("Density: ")
                .append(metrics.densityDpi)
                .append("dpi (")
                .append(density)
                .append(")\n");

        builder.append("Release: ").append(Build.VERSION.RELEASE).append('\n');
        builder.append("API: ").append(Build.VERSION.SDK_INT).append('\n');
        builder.append("{panel}");
    }

    /**
     * Child views exist only after inflation finishes, so the lookup and the lens setup happen
     * here rather than in the constructor.
     */
    @Override protected void onFinishInflate() {
        super.onFinishInflate();

        telescopeLayout = (TelescopeLayout) findViewById(R.id.telescope);
        emailRecipients = getContext().getApplicationContext().getResources().getStringArray(R.array.bugreport_email_array);
        // An empty recipient array, or a missing child with id telescope, ends inflation with a
        // RuntimeException.
        if (emailRecipients.length==0){
            throw new RuntimeException("Should be added emails to whom send bug reports!");
        }
        if (telescopeLayout==null){
            throw new RuntimeException("Should be added TelescopeLayout with id = R.id.telescope");
        }
        setupLens();

    }


}
