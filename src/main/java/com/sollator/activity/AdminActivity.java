package com.sollator.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.sollator.adapter.ChildProfile;
import com.sollator.adapter.NavigationAdapter;
import com.sollator.adapter.NavigationItem;
import com.sollator.adapter.ShareItem;
import com.sollator.adapter.ShareListAdapter;
import com.sollator.adapter.VerticalChildAdapter;
import com.sollator.database.SollatorDao;
import com.sollator.fragment.AppListListener;
import com.sollator.fragment.ChildAdminFragment;
import com.sollator.fragment.SettingsFragment;
import com.sollator.fragment.WaypointListFragment;
import com.sollator.fragment.WaypointListListener;
import com.sollator.geocode.AppUtils;
import com.sollator.geocode.PreferenceStore;
import com.sollator.model.AdminLimits;
import com.sollator.model.Attachment;
import com.sollator.model.Event;
import com.sollator.model.Report;
import com.zain.tammini.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The parent's main screen. The drawer lists the account holder, the family, one row per child
 * and the other sections; a pick takes effect once the drawer has closed (AdminDrawerToggle).
 * Child, places and settings are fragments in R.id.admin_container_fl; family, premium and FAQ are
 * views of this layout. Until the first sync is stored a progress dialog stays up.
 */
public class AdminActivity extends BaseActivity implements AppListListener, WaypointListListener {

    RecyclerView drawerList;
    NavigationAdapter drawerAdapter;
    int selectedPosition = -1;
    AdminSection currentSection = AdminSection.FAMILY;
    AdminSection previousSection = AdminSection.FAMILY;
    /**
     * Member id of the child shown; 0 for every other section.
     */
    long selectedMemberId = 0;
    boolean sectionChanged = false;
    DrawerLayout drawerLayout;
    /**
     * Null until the first sync is stored: the family is unknown, and the family view is shown.
     */
    Boolean hasFamily = null;
    View helpBanner;
    View infoBanner;
    Dialog syncDialog;

    private AdminDrawerToggle drawerToggle;
    private TextView titleView;
    private TabLayout childTabLayout;
    private View containerView;
    private RecyclerView familyList;
    private View emptyFamilyView;
    private View premiumView;
    private View faqView;
    private TextView premiumPlanView;
    /**
     * Members shown in the family list, in the same order as its rows.
     */
    private List<Attachment> familyMembers = new ArrayList<>();
    private List<ChildProfile> familyProfiles = new ArrayList<>();
    private VerticalChildAdapter familyAdapter;
    private AlertDialog shareDialog;
    private BroadcastReceiver syncReceiver = new SyncDoneReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin);

        toolbar = (Toolbar) findViewById(R.id.admin_toolbar_tb);
        setSupportActionBar(toolbar);
        // The toolbar's own TextView carries the section title.
        setTitle("");
        titleView = (TextView) findViewById(R.id.admin_toolbar_title_tv);
        childTabLayout = (TabLayout) findViewById(R.id.admin_toolbar_child_tab_tl);

        drawerLayout = (DrawerLayout) findViewById(R.id.admin_drawer_dl);
        drawerList = (RecyclerView) findViewById(R.id.admin_drawer_rv);
        drawerList.setLayoutManager(new LinearLayoutManager(this));
        drawerAdapter = new NavigationAdapter(this, new ArrayList<NavigationItem>(), new AdminDrawerItemListener(this));
        drawerList.setAdapter(drawerAdapter);
        // The toggle gives the drawer no open/close descriptions.
        drawerToggle = new AdminDrawerToggle(this, this, drawerLayout, toolbar, 0, 0);
        drawerLayout.addDrawerListener(drawerToggle);

        helpBanner = findViewById(R.id.admin_help_banner_ll);
        findViewById(R.id.admin_help_banner_close_b).setOnClickListener(new AdminBannerCloseListener(this));
        infoBanner = findViewById(R.id.admin_info_banner_ll);
        findViewById(R.id.admin_info_banner_close_b).setOnClickListener(new AdminHideViewListener(this));

        containerView = findViewById(R.id.admin_container_fl);
        familyList = (RecyclerView) findViewById(R.id.admin_family_rv);
        familyList.setLayoutManager(new LinearLayoutManager(this));
        familyAdapter = new VerticalChildAdapter(this, familyProfiles);
        // Set before any row exists, since rows capture the listener when they are created.
        familyAdapter.setListener(new AdminFamilyClickListener(this));
        familyList.setAdapter(familyAdapter);
        emptyFamilyView = findViewById(R.id.admin_empty_family_ll);
        premiumView = findViewById(R.id.admin_premium_sv);
        premiumPlanView = (TextView) findViewById(R.id.admin_premium_plan_tv);
        faqView = findViewById(R.id.admin_faq_sv);

        // The screen opens on the family, whatever was shown before a recreation.
        loadFamily();
        showFamilyRow();

        // The first sync runs after setup; its dialog is closed by SyncDoneReceiver once one of
        // the two sync flags is stored.
        if (!PreferenceStore.isInitialSyncDone(this) && !PreferenceStore.isMandatoryDataSyncDone(this)) {
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(getResources().getString(R.string.admin_sync_in_progress));
            syncDialog = progressDialog;
            syncDialog.show();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("mandatory_sync_done");
        filter.addAction("initial_sync_done");
        filter.addAction("device_synchronized");
        filter.addAction("admin_synchronized");
        filter.addAction("order_synchronized");
        LocalBroadcastManager.getInstance(this).registerReceiver(syncReceiver, filter);

        // Broadcasts sent while paused were missed: the dialog and views catch up here.
        if (syncDialog != null && syncDialog.isShowing()
                && (PreferenceStore.isMandatoryDataSyncDone(this) || PreferenceStore.isInitialSyncDone(this))) {
            syncDialog.dismiss();
        }
        refreshViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(syncReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (syncDialog != null) {
            syncDialog.dismiss();
        }
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }

    /**
     * Title of the picked row; the child tabs show only for a child. A section change also hides
     * the banners, which belong to the section they were shown for.
     */
    final void updateToolbar(NavigationItem item) {
        titleView.setText(item.getName());
        childTabLayout.setVisibility(currentSection == AdminSection.CHILD ? View.VISIBLE : View.GONE);
        helpBanner.setVisibility(View.GONE);
        infoBanner.setVisibility(View.GONE);
    }

    final void showFamily() {
        familyProfiles.clear();
        for (Attachment member : familyMembers) {
            if (member.getPhoto() != null) {
                familyProfiles.add(new ChildProfile(member.getName(), member.getPhoto(), member.getId()));
            } else {
                familyProfiles.add(new ChildProfile(member.getName(), R.drawable.ic_default_member, member.getId()));
            }
        }
        familyAdapter.notifyDataSetChanged();
        showContentView(familyList);
    }

    final void showEmptyFamily() {
        showContentView(emptyFamilyView);
    }

    /**
     * ChildAdminFragment takes a device id: the child's first phone is shown. A child whose phone
     * has left the account sends the screen back to the family.
     */
    final void showChild(long memberId) {
        Report childDevice = null;
        for (Report device : SollatorDao.getDevicesWithMembers(this)) {
            if (device.getMemberId() != null && device.getMemberId() == memberId) {
                childDevice = device;
                break;
            }
        }
        if (childDevice == null) {
            showFamilyRow();
            return;
        }
        ChildAdminFragment fragment = new ChildAdminFragment();
        Bundle arguments = new Bundle();
        arguments.putLong(ChildAdminFragment.EXTRA_DEVICE_ID, childDevice.getId());
        fragment.setArguments(arguments);
        showFragment(fragment, ChildAdminFragment.TAG);
    }

    final void showPlaces() {
        showFragment(new WaypointListFragment(), WaypointListFragment.TAG);
    }

    final void showSettings() {
        showFragment(new SettingsFragment(), SettingsFragment.fragmentTag);
    }

    /**
     * The account's plan as last synchronized. Nothing is bought here.
     */
    final void showPremium() {
        AdminLimits limits = PreferenceStore.getOrderLimits(this);
        // The description is a JSON object keyed by language, with English as the fallback.
        String planDescription = "";
        if (limits.getSignature() != null) {
            try {
                JSONObject planJson = new JSONObject(limits.getSignature());
                String language = Locale.getDefault().getLanguage();
                planDescription = planJson.has(language) ? planJson.getString(language) : planJson.optString("en", "");
            } catch (JSONException ignored) {
            }
        }
        premiumPlanView.setText(planDescription.isEmpty() ? getResources().getString(R.string.admin_premium_no_plan) : planDescription);
        showContentView(premiumView);
    }

    final void showFaq() {
        showContentView(faqView);
    }

    /**
     * A list dialog of the share targets; each label is the name of its ShareTarget.
     */
    final void showShareOptions() {
        ShareListAdapter adapter = new ShareListAdapter(this, 0);
        adapter.add(new ShareItem(android.R.drawable.ic_menu_share, getResources().getString(R.string.admin_share_facebook)));
        // WhatsApp's share is pinned to its package, so it is offered only when installed.
        if (AppUtils.isPackageInstalled(getApplicationContext(), "com.whatsapp")) {
            adapter.add(new ShareItem(android.R.drawable.ic_menu_send, getResources().getString(R.string.admin_share_whatsapp)));
        }
        adapter.add(new ShareItem(android.R.drawable.ic_menu_share, getResources().getString(R.string.admin_share_twitter)));
        adapter.add(new ShareItem(android.R.drawable.ic_dialog_email, getResources().getString(R.string.admin_share_email)));
        adapter.add(new ShareItem(android.R.drawable.ic_menu_more, getResources().getString(R.string.admin_share_other)));
        shareDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.share)
                .setAdapter(adapter, new AdminShareDialogListener(this, adapter))
                .create();
        shareDialog.show();
    }

    /**
     * Reloads the drawer from the local data after a sync. A child that is no longer on the
     * account gives way to the family; the family view follows the children found.
     */
    final void refreshViews() {
        loadFamily();
        if (currentSection == AdminSection.CHILD) {
            int position = positionOfMember(selectedMemberId);
            if (position == -1) {
                showFamilyRow();
                return;
            }
            selectedPosition = position;
        } else if (currentSection != AdminSection.SHARE) {
            selectedPosition = drawerAdapter.indexOfMember(currentSection);
        }
        drawerAdapter.setSelectedPosition(selectedPosition);
        drawerAdapter.notifyDataSetChanged();
        if (currentSection == AdminSection.FAMILY) {
            showFamilySection();
        }
    }

    /**
     * A new plan may change what the premium section shows.
     */
    final void onOrderSynchronized() {
        if (currentSection == AdminSection.PREMIUM) {
            showPremium();
        }
    }

    /**
     * A tap on a child of the family list acts as a tap on that child's drawer row.
     */
    final void showFamilyChild(int position) {
        long memberId = familyMembers.get(position).getId();
        currentSection = AdminSection.CHILD;
        selectedMemberId = memberId;
        selectedPosition = positionOfMember(memberId);
        drawerAdapter.setSelectedPosition(selectedPosition);
        drawerAdapter.notifyDataSetChanged();
        updateToolbar(drawerAdapter.getItems().get(selectedPosition));
        showChild(memberId);
    }

    /**
     * Shown when ChildAdminFragment moves to the app list, until the banner is closed for good.
     */
    @Override
    public final void onAppListSelected() {
        if (!PreferenceStore.isApplicationListHelpDisplayed(this)) {
            helpBanner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The places list is empty: the info banner explains how to add one, for this visit only.
     */
    @Override
    public final void onListEmpty() {
        if (currentSection == AdminSection.PLACES) {
            infoBanner.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onSetupStepRequested() {
        // Only the member setup shows the places list as a setup step.
    }

    @Override
    public final void onAddWaypointRequested() {
        // Only the member setup adds places in place; here the list opens SubAdminActivity.
    }

    /**
     * Selects the family row and shows the family, as a drawer pick of it would.
     */
    private void showFamilyRow() {
        currentSection = AdminSection.FAMILY;
        selectedMemberId = 0;
        selectedPosition = drawerAdapter.indexOfMember(AdminSection.FAMILY);
        drawerAdapter.setSelectedPosition(selectedPosition);
        drawerAdapter.notifyDataSetChanged();
        updateToolbar(drawerAdapter.getItems().get(selectedPosition));
        showFamilySection();
    }

    private void showFamilySection() {
        if (hasFamily == null || hasFamily) {
            showFamily();
        } else {
            showEmptyFamily();
        }
    }

    /**
     * Reads the account holder and the children with a phone, and rebuilds the drawer rows:
     * header, family, one row per child, a separator, then the other sections.
     */
    private void loadFamily() {
        familyMembers = SollatorDao.getMembersWithDevices(this);
        if (PreferenceStore.isInitialSyncDone(this) || PreferenceStore.isMandatoryDataSyncDone(this)) {
            hasFamily = !familyMembers.isEmpty();
        } else {
            hasFamily = null;
        }

        List<NavigationItem> items = drawerAdapter.getItems();
        items.clear();
        Event admin = null;
        Long ownDeviceId = SollatorDao.getDeviceIdByIdentifier(this, AppUtils.getAndroidId(this));
        if (ownDeviceId != null) {
            admin = SollatorDao.getAdminByDeviceId(this, ownDeviceId);
        }
        String adminName = admin != null ? admin.getName() : "";
        String adminLogin = admin != null ? admin.getUsername() : PreferenceStore.getAccountEmail(this);
        if (admin != null && admin.getPhoto() != null) {
            items.add(new NavigationItem(adminName, adminLogin, admin.getPhoto(), 0, true, false, -1, null));
        } else {
            items.add(new NavigationItem(adminName, adminLogin, R.drawable.ic_default_member, 0, 0, true, false, -1, null));
        }
        items.add(new NavigationItem(getResources().getString(R.string.admin_section_family), null, android.R.drawable.ic_menu_myplaces, 0, 0, false, false, -1, AdminSection.FAMILY));
        for (Attachment member : familyMembers) {
            // Rows without a photo need the icon form, since the photo form leaves no icon.
            if (member.getPhoto() != null) {
                items.add(new NavigationItem(member.getName(), null, member.getPhoto(), 0, false, false, member.getId(), AdminSection.CHILD));
            } else {
                items.add(new NavigationItem(member.getName(), null, R.drawable.ic_default_member, 0, 0, false, false, member.getId(), AdminSection.CHILD));
            }
        }
        items.add(new NavigationItem("", null, 0, 0, 0, false, true, -1, null));
        items.add(new NavigationItem(getResources().getString(R.string.admin_section_places), null, android.R.drawable.ic_menu_mapmode, 0, 0, false, false, -1, AdminSection.PLACES));
        items.add(new NavigationItem(getResources().getString(R.string.admin_section_settings), null, android.R.drawable.ic_menu_preferences, 0, 0, false, false, -1, AdminSection.SETTINGS));
        items.add(new NavigationItem(getResources().getString(R.string.admin_section_premium), null, android.R.drawable.btn_star_big_on, 0, 0, false, false, -1, AdminSection.PREMIUM));
        items.add(new NavigationItem(getResources().getString(R.string.admin_section_faq), null, android.R.drawable.ic_menu_help, 0, 0, false, false, -1, AdminSection.FAQ));
        items.add(new NavigationItem(getResources().getString(R.string.admin_section_share), null, android.R.drawable.ic_menu_share, 0, 0, false, false, -1, AdminSection.SHARE));
        drawerAdapter.notifyDataSetChanged();
    }

    /**
     * Drawer position of a child's row, or -1.
     */
    private int positionOfMember(long memberId) {
        List<NavigationItem> items = drawerAdapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getMember() == AdminSection.CHILD && items.get(i).getMemberId() == memberId) {
                return i;
            }
        }
        return -1;
    }

    private void showFragment(Fragment fragment, String tag) {
        hideContentViews();
        containerView.setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.admin_container_fl, fragment, tag)
                .commit();
    }

    /**
     * Shows one of this layout's own views; the fragment of the previous section goes away.
     */
    private void showContentView(View view) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.admin_container_fl);
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commit();
        }
        containerView.setVisibility(View.GONE);
        hideContentViews();
        view.setVisibility(View.VISIBLE);
    }

    private void hideContentViews() {
        familyList.setVisibility(View.GONE);
        emptyFamilyView.setVisibility(View.GONE);
        premiumView.setVisibility(View.GONE);
        faqView.setVisibility(View.GONE);
    }
}
