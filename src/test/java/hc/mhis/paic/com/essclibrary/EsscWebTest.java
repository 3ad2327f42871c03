package hc.mhis.paic.com.essclibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import hc.mhis.paic.com.essclibrary.configuration.EsscWebChromeClient;
import hc.mhis.paic.com.essclibrary.dialog.FaceExitDialog;
import hc.mhis.paic.com.essclibrary.dialog.MapSelectDialog;
import hc.mhis.paic.com.essclibrary.dialog.PermissionTipsDialog;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The signing SDK's web page parts: geolocation and media grants, and its three dialogs. */
@RunWith(RobolectricTestRunner.class)
public class EsscWebTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private EsscWebChromeClient client() {
        EsscSDK.init(activity.getApplication(), "https://ssc.mohrss.gov.cn");
        return new EsscWebChromeClient(new ProgressBar(activity), new TextView(activity), activity, new WebView(activity));
    }

    @Test
    public void geolocationAndMediaFollowTheAppsPermissions() {
        EsscWebChromeClient client = client();
        String[] answer = new String[1];
        client.onGeolocationPermissionsShowPrompt("https://ssc.mohrss.gov.cn", (o, allow, retain) -> answer[0] = o + " " + allow);
        assertEquals("https://ssc.mohrss.gov.cn false", answer[0]);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        client.onGeolocationPermissionsShowPrompt("https://ssc.mohrss.gov.cn", (o, allow, retain) -> answer[0] = o + " " + allow);
        assertEquals("https://ssc.mohrss.gov.cn true", answer[0]);

        // the camera: granted to the page only once the app holds it
        ArrayList<String> granted = new ArrayList<>();
        PermissionRequest request = new PermissionRequest() {
            public Uri getOrigin() { return Uri.parse("https://ssc.mohrss.gov.cn"); }
            public String[] getResources() { return new String[]{RESOURCE_VIDEO_CAPTURE}; }
            public void grant(String[] resources) { granted.addAll(Arrays.asList(resources)); }
            public void deny() { }
        };
        client.onPermissionRequest(request);
        assertTrue(granted.isEmpty());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        client.onPermissionRequest(request);
        assertEquals(Arrays.asList(PermissionRequest.RESOURCE_VIDEO_CAPTURE), granted);
    }

    @Test
    public void aMediaRequestTheAppCannotGrantIsDenied() {
        boolean[] denied = new boolean[1];
        client().onPermissionRequest(new PermissionRequest() {
            public Uri getOrigin() { return Uri.parse("https://ssc.mohrss.gov.cn"); }
            public String[] getResources() { return new String[]{RESOURCE_AUDIO_CAPTURE}; }
            public void grant(String[] resources) { }
            public void deny() { denied[0] = true; }
        });
        assertTrue(denied[0]);
    }

    private View show(android.app.DialogFragment dialog) {
        dialog.show(activity.getFragmentManager(), null);
        activity.getFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        return dialog.getView();
    }

    @Test
    public void dialogsReturnTheChoice() {
        String[] choice = new String[1];
        FaceExitDialog face = new FaceExitDialog();
        face.setOnExitClickListener(new FaceExitDialog.onFaceExitListener() {
            public void restart() { choice[0] = "restart"; }
            public void exit() { choice[0] = "exit"; }
        });
        show(face).findViewById(R.id.tv_fed_reset).performClick();
        assertEquals("restart", choice[0]);

        // only the map apps listed are offered; the choice opens that app on the address
        View maps = show(new MapSelectDialog(new ArrayList<>(Arrays.asList("gd")), "青岛市市南区"));
        assertEquals(View.GONE, maps.findViewById(R.id.tv_map_baidu).getVisibility());
        maps.findViewById(R.id.tv_map_gaode).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", map.getPackage());
        assertEquals("青岛市市南区", map.getData().getQueryParameter("keywords"));

        PermissionTipsDialog tips = new PermissionTipsDialog();
        show(tips).findViewById(R.id.tv_setting).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(activity.getPackageName(), settings.getData().getSchemeSpecificPart());
        activity.getFragmentManager().executePendingTransactions();
        assertFalse(tips.isAdded());
    }
}
