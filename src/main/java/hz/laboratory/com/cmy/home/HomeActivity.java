/*
 * Home screen that keeps a three-page ViewPager in step with a three-item bottom navigation bar.
 * Tapping a menu item pulses that item's icon and moves the pager. Any page change, from a swipe
 * or a tap, re-checks the matching menu item and remembers it in menuItem. The pager opens on the
 * middle page, back closes every activity and ends the process, and each resume appends "/6" to
 * MyApp's alley string.
 */
package hz.laboratory.com.cmy.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ActivityUtils;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import hz.laboratory.com.MyApp;
import hz.laboratory.com.R;
import hz.laboratory.com.cmy.home.after.AfterFragment;
import hz.laboratory.com.cmy.home.before.BeforeFragment;
import hz.laboratory.com.cmy.home.mid.MidFragment;
import hz.laboratory.common.mvp.presenter.IBasePresenter;
import hz.laboratory.common.mvp.view.BaseActivity;

import java.util.ArrayList;

public class HomeActivity extends BaseActivity {


    BottomNavigationViewEx mBottomNavigationView;
    /**
     * The menu item last checked by onPageSelected; it is null until the first page change.
     */
    MenuItem menuItem;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);

        mBottomNavigationView = findViewById(R.id.BottomNavigationView);
        viewPager = findViewById(R.id.ViewPager);

        // Menu ids map to pager indexes before=0, mid=1, after=2. This must match the order in
        // which fragments are added to fragmentsList below.
        mBottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.before:
                    navigationIconAnimation(0);
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.mid:
                    navigationIconAnimation(1);
                    viewPager.setCurrentItem(1);
                    break;
                case R.id.after:
                    navigationIconAnimation(2);
                    viewPager.setCurrentItem(2);
                    break;
            }
            // Returning true lets the bar mark the tapped item as selected.
            return true;
        });

        mBottomNavigationView.setIconSize(20f);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // On the first page change there is no remembered item yet, so item 0 is unchecked
                // instead. After that, only the previously remembered item is cleared.
                if (menuItem != null) {
                    menuItem.setChecked(false);
                } else {
                    mBottomNavigationView.getMenu().getItem(0).setChecked(false);
                }
                menuItem = mBottomNavigationView.getMenu().getItem(i);
                menuItem.setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        ArrayList<Fragment> fragmentsList = new ArrayList<>();
        fragmentsList.add(new BeforeFragment());
        fragmentsList.add(new MidFragment());
        fragmentsList.add(new AfterFragment());

        HomeFragmentPageAdapter homeFragmentPageAdapter =
                new HomeFragmentPageAdapter(getSupportFragmentManager(), fragmentsList);

        viewPager.setAdapter(homeFragmentPageAdapter);
        // A limit of 3 exceeds the 2 neighbours that three pages can have, so all fragments stay
        // created while the user moves between pages.
        viewPager.setOffscreenPageLimit(3);
        // The listener is already registered, so moving from page 0 to 1 here runs
        // onPageSelected(1), which checks the middle menu item.
        viewPager.setCurrentItem(1);
    }

    @Override
    public IBasePresenter onBindPresenter() {
        return null;
    }

    /**
     * navigation icon animation
     */
    private void navigationIconAnimation(int position) {
        //create set
        AnimatorSet animatorSet = new AnimatorSet();
        // Each axis scales from 1.0 to 1.1, 0.9, 1.1 and back to 1.0. The two animators run
        // together over 500 ms, so the icon pulses and ends at its normal size.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(mBottomNavigationView.getBottomNavigationItemView(position), "scaleX", 1.0f, 1.1f, 0.9f, 1.1f, 1.0f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(mBottomNavigationView.getBottomNavigationItemView(position), "scaleY", 1.0f, 1.1f, 0.9f, 1.1f, 1.0f);
        animatorSet.playTogether(animator1, animator2);
        animatorSet.setDuration(500);
        //start
        animatorSet.start();
    }

    private class HomeFragmentPageAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> mFragmentList;

        HomeFragmentPageAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
            super(fm);
            mFragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // System.exit does not return, so for the back key the super call below is never
            // reached. Other keys go straight to it.
            ActivityUtils.finishAllActivities();
            System.exit(0);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApp.getIns().setAlley(MyApp.getIns().getAlley() + "/" + 6);
    }
}
