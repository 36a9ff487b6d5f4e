package start;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lorvaria.gamedogh5project.R;
import com.lorvaria.gamedogh5project.TransActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.GameServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * A first start of the app as a new user makes it: the launcher opens TransActivity, the user allows
 * the permissions, reads the guide and taps its enter button, then sees the main screen with the games
 * that the backend stand-in lists. Each screen is printed with the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartSession {

    @Test
    public void run() throws Exception {
        GameServer server = GameServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, TransActivity.class);
            Activity trans = Robolectric.buildActivity(TransActivity.class, launcher).setup().get();
            System.out.println("== TransActivity: permissions allowed");
            Activity guide = Screen.next(trans);
            Screen.print(guide);
            System.out.println("-- taps " + ((TextView) guide.findViewById(R.id.btn_enter)).getText());
            guide.findViewById(R.id.btn_enter).performClick();
            final Activity main = Screen.next(guide);
            Screen.waitUntil(() -> {
                RecyclerView list = main.findViewById(R.id.recyclerview);
                return list != null && list.isShown() && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
            });
            Screen.print(main);
        } finally {
            server.stop();
        }
    }
}
