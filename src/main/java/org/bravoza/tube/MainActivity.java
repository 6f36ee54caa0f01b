/*
 * Hosts the main screen and routes Back through it. On a first start, onCreate puts a MainFragment
 * into fragment_holder. onBackPressed gives whatever fragment sits there the first chance to
 * consume Back, then falls back to the activity.
 */
package org.bravoza.tube;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.onetv.mytube.R;

import org.bravoza.tube.fragments.BackPressable;
import org.bravoza.tube.fragments.MainFragment;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On recreation the fragment manager restores the fragment already in the holder, so
        // adding another here would stack a second copy over it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_holder, new MainFragment())
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
        // The && short-circuits, so a fragment that is not BackPressable is never cast. A fragment
        // that returns true stops Back before the activity can finish.
        if (fragment instanceof BackPressable && ((BackPressable) fragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
