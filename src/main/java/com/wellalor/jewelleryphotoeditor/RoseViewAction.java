/*
 * Hosts six sticker pages in a ViewPager, each page a separate fragment class. The pager is static
 * so the pages and the editor can read which page is current after a pick. onCreateDialog supplies
 * the progress dialog that pages show while loading.
 */
package com.wellalor.jewelleryphotoeditor;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.wellalor.jewelleryphotoeditor.fragments.FiveFragment;
import com.wellalor.jewelleryphotoeditor.fragments.FourFragment;
import com.wellalor.jewelleryphotoeditor.fragments.OneFragment;
import com.wellalor.jewelleryphotoeditor.fragments.SixFragment;
import com.wellalor.jewelleryphotoeditor.fragments.ThreeFragment;
import com.wellalor.jewelleryphotoeditor.fragments.TwoFragment;

/**
 * The sticker pages. A page's pick closes this screen with RESULT_OK; the page it came from,
 * viewPager's current item, tells the editor which asset folder (a1 for page 0) holds it.
 */
public class RoseViewAction extends FragmentActivity {

    public static ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rose_view_action);
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions 0 to 4 map one to one; any other position, in practice only 5 because
                // getCount is 6, gets SixFragment.
                switch (position) {
                    case 0: return new OneFragment();
                    case 1: return new TwoFragment();
                    case 2: return new ThreeFragment();
                    case 3: return new FourFragment();
                    case 4: return new FiveFragment();
                    default: return new SixFragment();
                }
            }

            @Override
            public int getCount() {
                return 6;
            }
        });
    }

    /** Dialog 0 is the one a page shows while it fetches its remote stickers. */
    @Override
    protected Dialog onCreateDialog(int id) {
        // Every id gets a fresh ProgressDialog; Activity keeps a managed dialog per id after it is
        // first created.
        return new ProgressDialog(this);
    }
}
