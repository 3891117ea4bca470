/*
 * Hosts one fragment chosen by class name at launch. start and startWithName put the name and any
 * caller extras into an Intent. On first creation, onCreate instantiates that fragment and places
 * it in the content area under a fixed tag. onBackPressed finds the fragment by that same tag so
 * it can consume back presses through KeyEventHandler. Because the name and the caller's arguments
 * travel in one extras Bundle, the fragment also receives the name entry among its arguments.
 */
package tv.yixia.bb.cyvatro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import tv.yixia.bb.cyvatro.base.BaseActivity;
import tv.yixia.bb.cyvatro.base.KeyEventHandler;

import video.yixia.tv.lab.utils.IntentUtils;

public class SimpleFragmentActivity extends BaseActivity {

    /**
     * Tag used both when adding the fragment and when finding it again in onBackPressed, so the
     * two uses must stay in sync.
     */
    private static final String FRAGMENT_TAG = "simple_fragment_tag";

    /**
     * Intent extra key that carries the fully qualified fragment class name.
     */
    public static final String EXTRA_FRAGMENT_NAME = "fragmentName";

    /**
     * Passes the class's binary name from getName, which is the form Fragment.instantiate loads
     * by.
     */
    public static void start(@NonNull Context ctx, @NonNull Class<? extends Fragment> fragmentClazz, @Nullable Bundle args) {
        startWithName(ctx, fragmentClazz.getName(), args);
    }

    public static void startWithName(@NonNull Context ctx, @NonNull String fragmentClazzName, @Nullable Bundle args) {
        // A null context or an empty name makes the call a silent no-op, and no activity is
        // started.
        if (ctx == null || TextUtils.isEmpty(fragmentClazzName)) {
            return;
        }

        Intent intent = new Intent(ctx, SimpleFragmentActivity.class);
        intent.putExtra(EXTRA_FRAGMENT_NAME, fragmentClazzName);
        // Null or empty args are skipped. Otherwise every entry is merged in after the name, so an
        // args key equal to EXTRA_FRAGMENT_NAME replaces the fragment name.
        if (args != null && !args.isEmpty()) {
            intent.putExtras(args);
        }
        IntentUtils.safeStartActivity(ctx, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This runs only on first creation. After a recreate the fragment manager restores the
        // existing fragment, and adding another here would stack a second one under the same tag.
        if (savedInstanceState == null) {
            Intent intent = getIntent();

            String fragmentName = IntentUtils.getStringExtra(intent, EXTRA_FRAGMENT_NAME);
            if (!TextUtils.isEmpty(fragmentName)) {
                Fragment fragment = Fragment.instantiate(this, fragmentName);
                fragment.setArguments(intent.getExtras());

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(android.R.id.content, fragment, FRAGMENT_TAG);
                transaction.commitAllowingStateLoss();
            } else {
                // Without a fragment name there is nothing to show, so the activity closes at
                // once.
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The hosted fragment gets the first chance at back; if interceptBack returns true, the
        // activity neither pops nor finishes.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (fragment instanceof KeyEventHandler) {
            KeyEventHandler handler = (KeyEventHandler) fragment;
            if (handler.interceptBack()) {
                return;
            }
        }

        // Any IllegalStateException from the default back handling is swallowed, so a back press
        // cannot crash the activity.
        try {
            super.onBackPressed();
        } catch (IllegalStateException exception) {
            // ignore
        }
    }

}
