package com.zenlelin.library.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import com.zenlelin.library.view.DialogLoading;

/**
 * Base of every screen: loading dialog, toasts, opening screens and swapping fragments.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected DialogLoading loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFullscreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * True makes the window full screen (no status bar).
     */
    protected boolean isFullscreen() {
        return false;
    }

    /**
     * The toolbar's back arrow closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showLoadingDialog() {
        if (loading == null) {
            loading = new DialogLoading(this);
        }
        if (!loading.isShowing()) {
            loading.show();
        }
    }

    public void hideLoadingDialog() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the screen and closes this one.
     */
    protected void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    /**
     * Opens the screen with the extras (may be null) and closes this one.
     */
    protected void openActivity(Class<?> cls, Bundle bundle) {
        openActivityNotClose(cls, bundle);
        finish();
    }

    /**
     * Opens the screen with the extras (may be null); this one stays.
     */
    protected void openActivityNotClose(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Opens the screen with the extras (may be null) for a result.
     */
    protected void startForResult(Bundle bundle, int requestCode, Class<?> cls) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Puts the fragment in the container, kept on the back stack. A fragment placed before under the
     * same tag is put back instead, so that each tag keeps one fragment.
     */
    protected void replaceFragment(int containerId, Fragment fragment, String tag) {
        getSupportFragmentManager().executePendingTransactions();
        Fragment placed = getSupportFragmentManager().findFragmentByTag(tag);
        replaceFragment(containerId, placed != null ? placed : fragment, tag, true);
    }

    /**
     * Puts the fragment in the container. With addToBackStack it replaces the ones there, which stay
     * created on the back stack; without, the ones there stay placed and running, hidden under it.
     */
    protected void replaceFragment(int containerId, Fragment fragment, String tag, boolean addToBackStack) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (addToBackStack) {
            transaction.replace(containerId, fragment, tag).show(fragment).addToBackStack(tag).commit();
            return;
        }
        manager.executePendingTransactions();
        for (Fragment placed : manager.getFragments()) {
            if (placed.getId() == containerId) {
                transaction.hide(placed);
            }
        }
        transaction.add(containerId, fragment, tag).commit();
    }
}
