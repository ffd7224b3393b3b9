/*
 * Robolectric tests open MainActivity's mine tab and check the nickname, survey page, share,
 * rating, about page and the update check against the test server. VERSION and USER are the server
 * paths the tests override, and resetAnswers clears both after every test. checkUpdate sets a
 * version answer, taps the update entry and reports either the toast text or "dialog". The
 * download test follows one update from the dialog through the install-permission settings and
 * UpdateService to the installer intent.
 */
package cn.weltera.activitys.mine;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.weltera.R;
import cn.weltera.activitys.MainActivity;
import cn.weltera.activitys.StartTest;
import cn.weltera.base.TestMyApplication;
import cn.weltera.cache.CacheShowData;
import cn.weltera.service.UpdateService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mine (MainActivity's tab 3), with its check for update. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * Server path for the latest-version answer used by the update check.
     */
    private static final String VERSION = "pub/app/lasted/version";
    /**
     * Server path for the user answer that fills the nickname.
     */
    private static final String USER = "pub/user/create";

    /**
     * Waits for the show-data config before building MainActivity, then clicks the mine tab and
     * idles so the tab's first work runs.
     */
    private static MainActivity openMine() {
        TestMyApplication.await(() -> CacheShowData.getShowDataConfigList() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Consumes the next started intent, so consecutive calls return consecutive starts.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Takes back the answers these tests set, so the server replies as usual to the next tests. */
    @After
    public void resetAnswers() {
        TestMyApplication.server.answer(VERSION, null);
        TestMyApplication.server.answer(USER, null);
    }

    @Test
    public void showsTheNicknameAndOpensSurveyShareRateAndAbout() {
        MainActivity main = openMine();
        TextView nickname = main.findViewById(R.id.tv_nickname);
        // The nickname is filled from the user answer asynchronously, hence the wait.
        TestMyApplication.await(() -> nickname.getText().toString().startsWith("听友"));

        main.findViewById(R.id.ll_question).performClick();
        // The survey activity is built from the intent the row started.
        WebView web = Robolectric.buildActivity(QuestionSurveyActivity.class, next(main)).setup().get().findViewById(R.id.webView);
        // The web view's URL is loaded asynchronously, hence the wait.
        TestMyApplication.await(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/files/questions.html"));

        main.findViewById(R.id.ll_tofriend).performClick();
        // The share row starts a chooser whose EXTRA_INTENT wraps the ACTION_SEND intent; its
        // stream extra is the saved picture.
        Intent send = next(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        main.findViewById(R.id.ll_good).performClick();
        assertEquals("market://details?id=cn.weltera", next(main).getDataString());

        main.findViewById(R.id.ll_about_us).performClick();
        Activity about = Robolectric.buildActivity(AboutUsActivity.class, next(main)).setup().get();
        // The about page shows the app version 1.0.0, the value the update rules below compare
        // against.
        assertTrue(StartTest.texts(about.getWindow().getDecorView()).contains("版本信息: 1.0.0"));
    }

    /** A media store that cannot open the picture for writing, as without the storage permission. */
    @Test
    public void shareWhenThePictureCannotBeSavedSaysSo() {
        // The provider's insert returns a URI with id 1 but it defines no openFile, and
        // ContentProvider's default openFile throws FileNotFoundException, so writing the picture
        // fails.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return null; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return ContentUris.withAppendedId(uri, 1); }
            public int delete(Uri uri, String where, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        });
        MainActivity main = openMine();
        main.findViewById(R.id.ll_tofriend).performClick();
        // The share then ends with the failure toast instead of a chooser.
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSurveyStopsHearingDownloadsWhenItCloses() {
        MainActivity main = openMine();
        main.findViewById(R.id.ll_question).performClick();
        ActivityController<QuestionSurveyActivity> survey = Robolectric.buildActivity(QuestionSurveyActivity.class, next(main)).setup();
        WebView web = survey.get().findViewById(R.id.webView);
        TestMyApplication.await(() -> shadowOf(web).getLastLoadedUrl() != null);
        // Destroying the survey must unregister its receiver, leaving none for the
        // download-complete broadcast.
        survey.destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).isEmpty());
    }

    /** A newer version: the dialog, then (install permission allowed in settings) the download to the installer. */
    @Test
    public void newerVersionUpdatesThroughTheDialogToTheDownload() {
        MainActivity main = openMine();
        // The server's usual version answer is newer than the app, so a dialog appears.
        main.findViewById(R.id.ll_check_updata).performClick();
        TestMyApplication.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(StartTest.texts(dialog.getWindow().getDecorView()).contains("版本:2.0.0"));
        // Confirming first asks for the unknown-sources install permission through the settings
        // screen.
        dialog.findViewById(R.id.confirm).performClick();
        Intent settings = next(main);
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());

        // Returning RESULT_OK from settings lets the activity go on and start the download
        // service.
        shadowOf(main).receiveResult(settings, Activity.RESULT_OK, null);
        Intent download = shadowOf(main).getNextStartedService();
        // The intent service handles the intent synchronously, downloading and then starting the
        // installer.
        Robolectric.buildIntentService(UpdateService.class, download).create().handleIntent();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The installer intent carries the APK MIME type, and the file must exist under the app's
        // external Download directory with data in it.
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("Download"), "app.apk");
        assertTrue(apk.length() > 0);
    }

    /** What a check for update answers: "dialog" or the toast shown. */
    private static String checkUpdate(MainActivity main, String version, String updateVersion) {
        // Builds the success body with the given version and updateVersion.
        TestMyApplication.server.answer(VERSION, "{\"success\":true,\"data\":{\"version\":\"" + version
                + "\",\"updateVersion\":\"" + updateVersion + "\"}}");
        // The toast is reset first so a toast from an earlier call is not taken as this call's
        // answer.
        ShadowToast.reset();
        main.findViewById(R.id.ll_check_updata).performClick();
        // Either outcome ends the wait: any toast, or a dialog that is showing.
        TestMyApplication.await(() -> ShadowToast.getLatestToast() != null
                || (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        if (ShadowToast.getLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        // Dismissing the dialog means the next call's wait cannot be met by a dialog left showing
        // from this one.
        ShadowDialog.getLatestDialog().dismiss();
        return "dialog";
    }

    @Test
    public void checkForUpdateFollowsTheVersionRules() {
        MainActivity main = openMine();
        // With the app at 1.0.0, an equal version gives the latest-version toast whatever
        // updateVersion is.
        assertEquals("当前已是最新版本", checkUpdate(main, "1.0.0", ""));
        // A newer version whose updateVersion is 0.9.0, below the app version, gives the
        // no-update-needed toast.
        assertEquals("当前版本无需更新", checkUpdate(main, "2.0.0", "0.9.0"));
        // With updateVersion equal to the app's 1.0.0, the newer version brings up the dialog.
        assertEquals("dialog", checkUpdate(main, "2.0.0", "1.0.0"));
    }

    @Test
    public void failedRequestsShowTheirTexts() {
        // Both answers fail before the tab opens, so the nickname and the update check take their
        // failure paths.
        TestMyApplication.server.answer(USER, "{\"success\":false,\"message\":\"x\"}");
        TestMyApplication.server.answer(VERSION, "{\"success\":false,\"message\":\"x\"}");
        MainActivity main = openMine();
        TextView nickname = main.findViewById(R.id.tv_nickname);
        TestMyApplication.await(() -> nickname.getText().length() > 0);
        // When the user request fails, the nickname shows this fixed fallback text.
        assertEquals("FM8001001", nickname.getText().toString());
        main.findViewById(R.id.ll_check_updata).performClick();
        TestMyApplication.await(() -> "暂无更新".equals(ShadowToast.getTextOfLatestToast()));
    }
}
