/*
 * Runs a junk scan and clean screen with two entry paths: if the last clean was under five minutes
 * ago it shows a cleaned result page at once, otherwise it starts a scan and builds an expandable
 * list of four trash groups. Scan callbacks arrive on this activity. Progress reports feed
 * per-type sizes into sizeHistory and drive the header's percent text and an animated size
 * counter. Each finished type updates a TrashCategoryState and swaps in a new adapter, and scan
 * finish fills the groups, copies their checked flags into checkedItems and enables the clean
 * button. Pressing clean stores counters and times and starts cleaning with this activity as
 * listener. onCleanStart then schedules a fixed timeline of animations, an interstitial and the
 * result page.
 */
package app.master.boostmaster.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.master.boostmaster.BoostApplication;
import app.master.boostmaster.adapter.TrashExpandableAdapter;
import app.master.boostmaster.model.TrashCategoryState;
import app.master.boostmaster.prefs.BoostPreferences;
import app.master.boostmaster.helper.RatePromptLauncher;
import app.master.boostmaster.helper.PopupMenuHelper;
import app.master.boostmaster.helper.AdDisplayHelper;
import app.master.boostmaster.view.MainTopLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.master14.secure.clean.power.app.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import master.app.libad.config.AdSettings;
import master.app.libcleaner.config.AppConfig;
import master.app.libcleaner.space.TrashApkGroup;
import master.app.libcleaner.space.TrashCacheGroup;
import master.app.libcleaner.space.TrashGroup;
import master.app.libcleaner.space.TrashMemGroup;
import master.app.libcleaner.space.TrashSysGroup;
import master.app.libcleaner.space.TrashViewItem;
import master.app.libcleaner.thread.ThreadPool;
import master.app.libcleaner.trash.ITrashCleanListener;
import master.app.libcleaner.trash.ITrashScanListener;
import master.app.libcleaner.trash.TrashHandler;
import master.app.libcleaner.trash.TrashManager;
import master.app.libcleaner.trash.TrashType;
import master.app.libcleaner.trash.TrashesData;
import master.app.libcleaner.utils.Logger;
import master.app.libcleaner.utils.StringUtils;
import master.app.libcleaner.utils.UiUtils;

/**
 * Serves as the scan listener passed to TrashManager.scan and the clean listener passed to
 * TrashHandler.clean, so all progress and clean events come back through the overridden callbacks
 * below.
 */
public class CleanActivity extends AppCompatActivity implements View.OnClickListener, ITrashCleanListener, ITrashScanListener {
    private static final String logTag = CleanActivity.class.getSimpleName();

    private static DecimalFormat sizeFormat = new DecimalFormat("###");
    private LottieAnimationView cleanAnimationView;
    private TextView trashSizeText;
    private TextView boostingText;
    private RelativeLayout cleanLayout;
    private ImageView cleaning_back_btn;
    /**
     * Together with result_delay and startDelay, these are millisecond values that
     * scheduleCleanAnimations adds up to place each step of the clean timeline.
     */
    private int anim_duration=3000;
    private int result_delay=1920;
    private RelativeLayout already_cleaned_layout;

    private  FrameLayout cleanAdContainer;
    /**
     * Keeps the interstitial key extra from being added to more than one OptimizeActivity intent
     * per activity instance.
     */
    private boolean fullscreenAdShown=false;
    /**
     * Set by onScanTypeStart and read by onProgressUpdate, which uses it to decide which per-type
     * size a progress report belongs to.
     */
    private TrashType currentScanType;
    private long totalTrashSize;
    /**
     * Adds up to 1770 ms. It delays the size counter in onCleanStart and is the base of every
     * delay in scheduleCleanAnimations.
     */
    private int startDelay=400+570+800;
    private String sizeUnit;
    private int textLeftOffset;
    private int textRightOffset;
    /**
     * deepPhase is compared with the deep flag of each scan callback, so only events from the
     * matching phase reach the UI. quickPhase is passed to TrashManager.scan.
     */
    private boolean quickPhase = false;
    private boolean deepPhase = false;
    private RelativeLayout mainContainer;
    private RelativeLayout mainContent;
    private View headerView;
    private LayoutInflater layoutInflater;
    private ExpandableListView listView;
    private MainTopLayout topLayout;
    /**
     * There is one state per entry of trashGroups, in the same order. onScanTypeFinish addresses
     * them by fixed indexes 0 to 3.
     */
    private ArrayList<TrashCategoryState> groupStates;
    /**
     * Maps each group index to its expanded flag. initTrashGroups sets every index to true.
     */
    private HashMap<Integer, Boolean> groupExpanded ;
    private TrashManager trashManager;
    private TrashHandler trashHandler;
    private List<TrashGroup> trashGroups=new ArrayList<>();
    private BoostPreferences preferences;
    /**
     * Gets four entries for each progress report whose size changed: app memory, app trash files,
     * the sum of the four cache-like types, and apk files. It is passed to every adapter built
     * here.
     */
    private ArrayList<Long> sizeHistory;
    /**
     * The same array is handed to every adapter. showScanResults replaces its rows with the
     * checked flags of the filled groups.
     */
    private boolean[][] checkedItems;
    private TrashExpandableAdapter adapter;
    private boolean alreadyCleaned;
    private ImageView rightButton;
    private Button cleanButton;
    private ImageView adButton;
    /**
     * Pixel height added by computeScrollY once the list has scrolled past its first row.
     */
    private int appBarHeight;
    private int scrollY;
    /**
     * Each per-type size is the growth of the cumulative scan size since that type started, as
     * worked out in onProgressUpdate.
     */
    private long apkFileSize,tempFileSize,thumbnailSize,logFileSize,emptyFolderSize,appMemSize,appTrashFileSize,cacheGroupSize;

    /**
     * Holds the cumulative size at the first report after a type change. lastScanType records
     * which type that baseline belongs to.
     */
    private long lastProgressSize;
    private TrashType lastScanType;

    private RelativeLayout rateLayout;
    private View shareLayout;
    /**
     * Holds the latest percent and description. The delayed header update reads these when it
     * runs, so it shows the newest values rather than the ones from when it was posted.
     */
    private int currentPercent;
    private String currentDescription;
    private long scanStartTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar colour call below exists only from API 21, hence the version check.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_clean_page_top_bg_start_color));
        }

        mainContainer = (RelativeLayout) findViewById(R.id.main_container);

        preferences = BoostPreferences.getInstance();
        // This must run before setupViews, because setupViews hands trashManager, trashGroups,
        // groupStates, groupExpanded, sizeHistory and checkedItems to the scan and the adapter.
        initTrashGroups();
        setupViews();
        // The "from" extra equal to "notification" means the screen was opened from a
        // notification, which is then removed.
        String strFrom = getIntent().getStringExtra("from");
        if (strFrom != null && strFrom.equals("notification")) {
            cancelNotification();

        }

    }
    /**
     * NotificationManager.cancel removes the notification posted under this id with no tag. The id
     * must equal the one used when posting.
     */
    private void cancelNotification(){
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(10086);
    }
    /**
     * Builds the page from scratch: clears the container, inflates main_layout and wires the title
     * buttons. It then shows either the already-cleaned result page or the normal page, which
     * starts the scan and configures the list.
     */
    private void setupViews() {
        mainContainer.removeAllViews();
        layoutInflater = LayoutInflater.from(getApplicationContext());
        headerView = layoutInflater.inflate(R.layout.header_layout, null, false);
        // With attachToRoot true, inflate returns mainContainer itself, so the lookups that follow
        // search the whole container until mainContent is narrowed to main_content.
        mainContent = (RelativeLayout) layoutInflater.inflate(R.layout.main_layout, mainContainer, true);
        listView = (ExpandableListView) mainContent.findViewById(R.id.expandablaListView);
        topLayout = (MainTopLayout) mainContent.findViewById(R.id.header_view);
        rightButton= (ImageView) mainContent.findViewById(R.id.main_title_right_button);
        cleanButton= (Button) mainContent.findViewById(R.id.main_clean_button);
        // From here on mainContent is the inner main_content view. The ad button and title views
        // are searched inside that subtree.
        mainContent = (RelativeLayout) mainContent.findViewById(R.id.main_content);
        adButton= (ImageView) mainContent.findViewById(R.id.main_title_ad_button);
        ((TextView)mainContent.findViewById(R.id.main_title_text)).setText(R.string.junk_clean);
        mainContent.findViewById(R.id.main_title_left_button).setOnClickListener(this);
        adButton.setOnClickListener(this);
        // Stays disabled until showScanResults enables it, so clean cannot run before trashHandler
        // has scan data.
        cleanButton.setEnabled(false);
        cleanButton.setTextColor(getResources().getColor(R.color.colorWhite));
        cleanButton.setOnClickListener(this);
        appBarHeight = getResources().getDimensionPixelOffset(R.dimen.app_bar_height);
        rightButton.setOnClickListener(this);

        // main_content still sits inside the inflated layout. It is detached first because addView
        // throws when the child already has a parent.
        if(mainContent.getParent()!=null){
            ((ViewGroup)mainContent.getParent()).removeView(mainContent);
        }
        mainContainer.addView(mainContent);

        long lastCleanTime=preferences.getLastCleanTime();

        // 5*60*1000 is 300000 ms. A clean 299 s ago shows the result page, while at 300 s a new
        // scan starts. onBackPressed uses the same window.
        if(System.currentTimeMillis()-lastCleanTime<5*60*1000){
            //already cleaned Result Layout
            alreadyCleaned=true;
            // No scan is started on this path, so trashHandler is not assigned in this instance.
            mainContent.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.colorTopBack));
            }
            // Attached to mainContainer, so the returned view is mainContainer itself and the
            // lookups below search the whole container.
            already_cleaned_layout = (RelativeLayout) layoutInflater.inflate(R.layout.junk_already_cleaned_layout, mainContainer, true);
            TextView cleanedSize = (TextView) already_cleaned_layout.findViewById(R.id.cleaned_trash_size);
            // Shows the size text stored by the last clean, falling back to a fixed text when the
            // stored one is empty.
            cleanedSize.setText(preferences.getCleanedSize());
            if(TextUtils.isEmpty(preferences.getCleanedSize())) cleanedSize.setText("30.9MB");
            rateLayout = (RelativeLayout) already_cleaned_layout.findViewById(R.id.already_cleaned_rate_layout);
            shareLayout = already_cleaned_layout.findViewById(R.id.already_cleaned_share_layout);

            ImageView rate_hand = (ImageView) already_cleaned_layout.findViewById(R.id.rate_hand);

            FrameLayout ad_container = (FrameLayout) already_cleaned_layout.findViewById(R.id.cleaned_finish_ad_container);
            // The lower ad container is shown and loaded whatever branch follows. Only the upper
            // container and the rate and share views depend on the helper's flags.
            ad_container.setVisibility(View.VISIBLE);
            AdDisplayHelper.getInstance(this).loadAd(ad_container, 10, getResources().getInteger(R.integer.AD_CLEAN_RESULT));
            FrameLayout ad_container_upper = (FrameLayout) already_cleaned_layout.findViewById(R.id.cleaned_finish_ad_container_upper);
            // Share is hidden in each of the three branches. Only the first branch shows the rate
            // layout. Only the third leaves the upper ad container as the layout sets it.
            if (AdDisplayHelper.getInstance(this).shouldShowRate()) {

                rateLayout.setVisibility(View.VISIBLE);
                AdDisplayHelper.getInstance(this).showRate(rateLayout, rate_hand);
                shareLayout.setVisibility(View.GONE);
                ad_container_upper.setVisibility(View.GONE);

            } else if (AdDisplayHelper.getInstance(this).shouldHideExtras()) {

                shareLayout.setVisibility(View.GONE);
                rateLayout.setVisibility(View.GONE);
                rate_hand.setVisibility(View.GONE);
                ad_container_upper.setVisibility(View.GONE);

            }else if(!AdDisplayHelper.getInstance(this).shouldHideExtras()&&!AdDisplayHelper.getInstance(this).shouldShowRate()){

                rateLayout.setVisibility(View.GONE);
                rate_hand.setVisibility(View.GONE);
                shareLayout.setVisibility(View.GONE);

            }
            // After one second, the rate prompt opens only if four things hold: the stored result
            // count equals 5, the fixed native ad setting is 1, that ad has not been shown, and
            // the rate click time is 0. The count is raised on each clean in onClick.
            ThreadPool.postOnUiDelayed(new Runnable() {
                @Override
                public void run() {
                    if (BoostPreferences.getInstance().getResultCount() == 5
                            && AdSettings.getInstance(getApplicationContext()).getFixedNativeAdShow() == 1
                            && !AdSettings.getInstance(getApplicationContext()).isFixedAdShown()
                            && BoostPreferences.getInstance().getRateClickTime() == 0) {
                        RatePromptLauncher.getInstance(CleanActivity.this).show();
                    }
                }
            }, 1000);


            already_cleaned_layout.findViewById(R.id.already_cleaned_system_setting).setOnClickListener(this);
            already_cleaned_layout.findViewById(R.id.already_cleaned_ad_icon).setOnClickListener(this);
            already_cleaned_layout.findViewById(R.id.already_cleaned_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }else{
            //normal junk clean page
            alreadyCleaned=false;

            // Starts the scan with this activity as listener. The returned handler is kept because
            // onClick reads the selected size from it and calls clean on it.
            trashHandler = trashManager.scan(this, false, quickPhase);
            // This first adapter, and the one built in onScanTypeFinish, get false as the fifth
            // argument. Only showScanResults passes true, once the groups are filled.
            adapter = new TrashExpandableAdapter(this, trashGroups, groupStates, groupExpanded
                    , false, sizeHistory, checkedItems);
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // The header is added before setAdapter, which older platform versions require.
            listView.addHeaderView(headerView, null, false);
            listView.setAdapter(adapter);
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // The top layout gets both the scroll offset and the header height, so it can
                    // react to how far the header has scrolled away.
                    scrollY = computeScrollY(view);
                    topLayout.updateScroll(scrollY,headerView.getHeight());

                }
            });
            // Expanding passes false for the animation. Returning true consumes the click, so the
            // list does not run its own toggle and undo this one.
            listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView listView, View view, int pos, long id) {
                    if (listView.isGroupExpanded(pos)) {
                        listView.collapseGroup(pos);
                    }else{
                        listView.expandGroup(pos,false);
                    }
                    return true;
                }
            });

        }
    }
    /**
     * Estimates the list's scroll offset in pixels, returning 0 when the list has no children.
     * Every row above the first visible one is counted at that child's height, plus appBarHeight
     * once past the first row. Example: position 2, child top -30, height 100 and appBarHeight 56
     * give 30 + 56 + 200 = 286.
     */
    public int computeScrollY(AbsListView absListView) {
        View firstChild = absListView.getChildAt(0);
        if (firstChild == null) {
            return 0;
        }
        int firstVisiblePosition = absListView.getFirstVisiblePosition();
        int top = firstChild.getTop();
        return -top + (firstVisiblePosition >= 1 ? appBarHeight : 0) + firstChild.getHeight() * firstVisiblePosition;
    }

    /**
     * Creates the four groups in a fixed order. That order fixes the group indexes used in
     * onScanTypeFinish and the order of each four-entry block in sizeHistory.
     */
    private void initTrashGroups() {
        groupStates = new ArrayList<>();
        groupExpanded = new HashMap<>();

        trashManager =TrashManager.getInstance(BoostApplication.getInstance());
        // Clearing first means a repeated call does not add the groups twice.
        trashGroups.clear();
        trashGroups.add(new TrashMemGroup());
        trashGroups.add(new TrashCacheGroup());
        trashGroups.add(new TrashSysGroup());
        trashGroups.add(new TrashApkGroup());
        //Init view history and selection;
        sizeHistory = new ArrayList<>();
        // There is one row per group and 1000 slots each. showScanResults sizes each row to its
        // group's children when the list is built.
        checkedItems = new boolean[trashGroups.size()][1000];
        // Each group gets a fresh state and starts expanded.
        for (int i = 0; i < trashGroups.size(); i++) {
            TrashCategoryState state = new TrashCategoryState();
            groupStates.add(state);
            groupExpanded.put(i, true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Views from the main page, the clean page and the already-cleaned page share one
            // handler, so matching ids lead to the same action.
            case R.id.cleaning_back:
            case R.id.already_cleaned_back:
            case R.id.main_title_left_button:
                onBackPressed();
                break;
            case R.id.main_title_right_button:
            case R.id.cleaned_finish_setting:
            case R.id.already_cleaned_system_setting:

                startActivity(new Intent(this, MenuActivity.class));
                break;
            // Takes the current status bar colour, or a fixed colour below API 21, and passes it
            // to the popup. After 500 ms the status bar is switched to the popup background
            // colour. adButton is the anchor for all three ids.
            case R.id.main_title_ad_button:
            case R.id.cleaned_finish_ad_icon:
            case R.id.already_cleaned_ad_icon:
                int currentTopColor = getResources().getColor(R.color.color_mainpage_normal_bg_start_color);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    currentTopColor = getWindow().getStatusBarColor();
                }
                ThreadPool.postOnUiDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            getWindow().setStatusBarColor(getResources().getColor(R.color.pop_view_bg_start_color));
                        }

                    }
                },500);
                // The vertical offset is minus the button's y plus its measured height.
                PopupMenuHelper.getInstance(this).show(this, adButton, 0, (int) -(adButton.getY() + adButton.getMeasuredHeight()), currentTopColor);
                break;
            case R.id.main_clean_button:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.color_splash_bg_start_color));
                }
                alreadyCleaned=true;
                // Both counters are read, raised by one and stored. The result count is what the
                // rate-prompt checks compare with 5.
                int cleanTimes = BoostPreferences.getInstance().getCleanCount();
                cleanTimes = cleanTimes + 1;
                BoostPreferences.getInstance().setCleanCount(cleanTimes);

                int resultCount = BoostPreferences.getInstance().getResultCount();
                resultCount++;
                BoostPreferences.getInstance().setResultCount(resultCount);
                mainContent.setVisibility(View.GONE);
                // Attached to mainContainer, so cleanLayout refers to the container and its
                // lookups find the clean layout's views. mainContent was hidden just above, so
                // only the clean layout is visible.
                cleanLayout =(RelativeLayout) layoutInflater.inflate(R.layout.clean_layout,mainContainer,true);
                cleanLayout.setVisibility(View.VISIBLE);

                // The ad container id comes from a library's R class, not the app's own.
                cleanAdContainer = (FrameLayout) cleanLayout.findViewById(com.appnext.core.R.id.ad_container);
                trashSizeText = (TextView) findViewById(R.id.trash_size);
                boostingText = (TextView) findViewById(R.id.boosting);

                cleaning_back_btn = (ImageView) findViewById(R.id.cleaning_back);
                cleaning_back_btn.setOnClickListener(this);
                findViewById(R.id.cleaned_finish_setting).setOnClickListener(this);
                findViewById(R.id.cleaned_finish_ad_icon).setOnClickListener(this);
                // The selected size of the quick (false) data is read before clean runs.
                // onCleanStart animates this value and stores it again.
                totalTrashSize =trashHandler.getTrashesData().getSelectedTrahSize(false);
                preferences.setCleanedSize(StringUtils.formatBytes(totalTrashSize));

                // Starts cleaning with this activity as listener, which leads to onCleanStart and
                // the clean timeline.
                trashHandler.clean(false, this);

                // Stored right after clean starts, so reopening or pressing back within five
                // minutes takes the already-cleaned path.
                long cleanTime = System.currentTimeMillis();
                preferences.setLastCleanTime(cleanTime);
                preferences.setJunkCleanTime(cleanTime);
                sendBroadcast(new Intent("master.app.boostmaster.clean"));

                break;
            default:
                break;
        }
    }

    @Override
    public void onScanStart() {

    }

    @Override
    public void onScanStart(boolean deep) {

    }
    /**
     * lastScanSize is the newest cumulative size reported. shownSize is the size the header
     * counter shows or is animating toward. counterAnimating is true while the two-second counter
     * runs.
     */
    private long lastScanSize=0;
    private long shownSize=0;
    private boolean counterAnimating;

    /**
     * Treats size as cumulative across scan types. When the type changes, the current size becomes
     * the baseline, and the type's own size is the growth since then. Example: memory ends at 40
     * MB, the first APK report at 40 MB sets the baseline, and a later report of 55 MB gives
     * apkFileSize 15 MB.
     */
    @Override
    public void onProgressUpdate(final boolean deep, final String description, final int percent, final long size) {
        if(lastScanType!=currentScanType){
            lastProgressSize=size;
            lastScanType=currentScanType;
        }
        // The per-type bookkeeping runs only when size differs from the last size the UI runnable
        // recorded.
        if(lastScanSize!=size){
            switch (currentScanType){
                case APP_MEM:
                    appMemSize = size-lastProgressSize;
                    break;
                case APP_TRASH_FILE:
                    appTrashFileSize = size-lastProgressSize;
                    break;
                case THUMBNAIL:
                    thumbnailSize = size-lastProgressSize;
                    break;
                case TEMP_FILE:
                    tempFileSize = size-lastProgressSize;
                    break;
                case LOG_FILE:
                    logFileSize = size-lastProgressSize;
                    break;
                case EMPTY_FOLDER:
                    emptyFolderSize = size-lastProgressSize;
                    break;
                case APK_FILE:
                    apkFileSize = size-lastProgressSize;
                    break;
                default:
                    break;
            }
            // Appends one four-entry block in group order, so the last four entries hold the
            // newest per-group sizes.
            sizeHistory.add(appMemSize);
            sizeHistory.add(appTrashFileSize);
            sizeHistory.add(thumbnailSize+tempFileSize+logFileSize+emptyFolderSize);
            sizeHistory.add(apkFileSize);
        }

        // This check comes after the bookkeeping, so sizes accumulate for every phase, but only
        // the matching phase updates the header.
        if (deepPhase != deep) return;

        currentDescription=description;
        currentPercent=percent;
        // The header text lags 500 ms behind the report. At 100 percent the description becomes
        // the formatted total, and the progress alpha fades from 255 to 0 over one second.
        ThreadPool.postOnUiDelayed(new Runnable() {
            @Override
            public void run() {
                // Converts percent to a fraction, for example 37 becomes 0.37.
                float result= (float) (currentPercent*0.01);
                String scanDes="Scanning " +" "+percent+"%";
                Log.d(logTag,"DESC:"+description+"size:"+size);
                topLayout.setProgress(result,currentDescription,scanDes);
                if(percent==100){
                    topLayout.setProgress(result,StringUtils.formatBytes(size),scanDes);
                    final ValueAnimator valueAnimator=ValueAnimator.ofInt(255,0);
                    valueAnimator.setDuration(1000);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            topLayout.setProgressAlpha((Integer) valueAnimator.getAnimatedValue());
                        }
                    });
                    valueAnimator.start();
                }
            }
        },500);
        // Posted without delay, so the size counter reacts before the delayed header text.
        ThreadPool.runOnUi(new Runnable() {
            @Override
            public void run() {
                lastScanSize=size;
                // The displayed size only grows. Smaller reports are ignored, and so are reports
                // while the counter runs: its end catches up with lastScanSize.
                if(shownSize<size && !counterAnimating) {
                    updateShownSize(size);
                }
            }
        });
    }
    /**
     * Works in two modes. If a size is already shown and the unit changes or is not MB, the new
     * value is set at once. Otherwise, for the first value or MB to MB, the whole-number part is
     * animated over two seconds. Example: 12 MB to 20 MB counts from 12 to 20, while 900 KB to 1
     * MB is set directly.
     */
    private void updateShownSize(final long size){
        if(shownSize!=0&&(!unitOf(shownSize).equals(unitOf(size))||!"MB".equals(unitOf(size)))){
            if("GB".equals(unitOf(size))||"MB".equals(unitOf(size))){
                final String sizeUnit = unitOf(size);
                // Drops the two-letter unit from the formatted text. The B branch below drops a
                // single letter.
                String sizeStr=padDecimal(StringUtils.formatBytes(size).substring(0, StringUtils.formatBytes(size).length() - 2));
                topLayout.setSize(sizeStr, sizeUnit);
            } else if("KB".equals(unitOf(size))){
                final String sizeUnit = unitOf(size);
                String sizeStr = padDecimal(StringUtils.formatBytes(size).substring(0, StringUtils.formatBytes(size).length() - 2));
                topLayout.setSize(sizeStr, sizeUnit);
            }else if("B".equals(unitOf(size))){
                final String sizeUnit = unitOf(size);
                String sizeStr = padDecimal(StringUtils.formatBytes(size).substring(0, StringUtils.formatBytes(size).length() - 1));
                topLayout.setSize(sizeStr, sizeUnit);
            }
        }else{
            counterAnimating=true;
            final String sizeUnit = unitOf(size);
            // This path is reached only when shownSize is 0 or both units are MB, so two
            // characters are stripped. The float is then truncated to an int.
            int oldSize = shownSize!=0?(int)Float.parseFloat(StringUtils.formatBytes(shownSize).substring(0,StringUtils.formatBytes(shownSize).length()-2)):0;
            // Strips as many characters as the unit has, so a B value parses too. A value like
            // 20.7 becomes 20.
            final ValueAnimator sizeAnimator=ValueAnimator.ofInt(oldSize, (int) Float.parseFloat(StringUtils.formatBytes(size).substring(0, StringUtils.formatBytes(size).length() - sizeUnit.length())));
            sizeAnimator.setDuration(2000);
            sizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // Whole numbers from the animator go through padDecimal, so 7 shows as "7.0"
                    // while 12 stays "12".
                    String sizeStr = padDecimal(String.valueOf(sizeAnimator.getAnimatedValue()));
                    topLayout.setSize(sizeStr, sizeUnit);
                }
            });
            sizeAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Once the counter ends, any size reported while it ran and ignored is shown
                    // by a further call.
                    counterAnimating=false;
                    if(lastScanSize>shownSize){
                        updateShownSize(lastScanSize);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            sizeAnimator.start();
        }
        // Set to the target straight away, before any animation finishes, so onAnimationEnd
        // compares newer reports with the target.
        shownSize=size;
    }

    /**
     * Returns the suffix of the formatted text: GB, MB or KB, and B for anything else.
     */
    private String unitOf(long bytes){
        String result = StringUtils.formatBytes(bytes);
        if(result.endsWith("GB"))return "GB";
        else if(result.endsWith("MB"))return"MB";
        else if(result.endsWith("KB"))return"KB";
        else return "B";
    }
    /**
     * Changes only one-character strings, for example "5" becomes "5.0". "12" and "3.4" come back
     * unchanged. A single non-digit character would make Integer.parseInt throw.
     */
    private String padDecimal(String result){
        if(result.length()==1){
            result=Integer.parseInt(result)+".0";
        }
        return result;
    }

    @Override
    public void onScanTypeStart(TrashType type) {
        // This must arrive before a type's progress reports so that onProgressUpdate can reset its
        // baseline for the new type.
        currentScanType=type;
    }

    /**
     * Maps each finished type to its group index and marks that group scanned. The four cache-like
     * types add up into cacheGroupSize, so thumbnails at 2 MB and temp files at 5 MB leave group 2
     * at 7 MB.
     */
    @Override
    public void onScanTypeFinish(boolean deep, TrashType type, long value) {
        if (deepPhase != deep) return;
        switch (type) {
            case APP_MEM:
                groupStates.get(0).setScanned(true);
                groupStates.get(0).setSize(value);
                break;
            case APP_TRASH_FILE:

                groupStates.get(1).setScanned(true);
                groupStates.get(1).setSize(value);
                break;
            case THUMBNAIL:
            case TEMP_FILE:
            case LOG_FILE:
            case EMPTY_FOLDER:
                cacheGroupSize+=value;
                groupStates.get(2).setScanned(true);
                groupStates.get(2).setSize(cacheGroupSize);
                break;
            case APK_FILE:
                groupStates.get(3).setScanned(true);
                groupStates.get(3).setSize(value);
                break;
            default:
                break;
        }
        // The new list holds the same state objects, but the adapter gets a list of its own.
        ArrayList<TrashCategoryState> sentStates=new ArrayList<>(groupStates);
        adapter = new TrashExpandableAdapter(this, trashGroups, sentStates, groupExpanded
                , false, sizeHistory, checkedItems);
        // The runnable reads the adapter field when it runs 1.5 s later. If showScanResults has
        // replaced the field by then, the final adapter is the one set.
        ThreadPool.postOnUiDelayed(new Runnable() {
            @Override
            public void run() {
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }, 1500);

    }

    @Override
    public void onScanFinish(final boolean deep) {
       showScanResults(deep);
    }
    private void showScanResults(boolean deep){

        // Enabled before the phase check, so the finish of either phase enables the button.
        ThreadPool.runOnUi(new Runnable() {
            @Override
            public void run() {
                cleanButton.setEnabled(true);
            }
        });

        if (deepPhase != deep) return;

        TrashesData trashesData = trashHandler.getTrashesData();
        // Default checks are applied before the groups are filled and their checked flags copied
        // below.
        trashesData.loadCheckDefault(deepPhase);

        // Logging only. The memory line uses deep, which equals deepPhase after the return above.
        if (AppConfig.DEBUG) {
            long totalSelectedSize = trashHandler.getTrashesData().getSelectedTrahSize(deepPhase);
            long totalScannedSize = trashHandler.getTrashesData().getSize(deepPhase);
            Logger.d(logTag, "totalScannedSize:" + StringUtils.formatBytes(totalScannedSize));
            Logger.d(logTag, "Scanned Size: " + totalScannedSize);
            Logger.d(logTag, "Selected Size: " + totalSelectedSize);
            Logger.d(logTag, "Log File: " + trashesData.getTrashSizeByType(TrashType.LOG_FILE, deepPhase));
            Logger.d(logTag, "Apk File: " + trashesData.getTrashSizeByType(TrashType.APK_FILE, deepPhase));
            Logger.d(logTag, "App Trash File: " + trashesData.getTrashSizeByType(TrashType.APP_TRASH_FILE, deepPhase));
            Logger.d(logTag, "App Cache File: " + trashesData.getTrashSizeByType(TrashType.APP_CACHE, deepPhase));
            Logger.d(logTag, "Mem: " + trashesData.getTrashSizeByType(TrashType.APP_MEM, deep));
            Logger.d(logTag, "Regular File: " + trashesData.getTrashSizeByType(TrashType.APP_TRASH_REGULAR_FILE, deepPhase));
            Logger.d(logTag, "Large File: " + trashesData.getTrashSizeByType(TrashType.LARGE_FILE, deepPhase));
            Logger.d(logTag, "Image File: " + trashesData.getTrashSizeByType(TrashType.IMAGE_FILE, deepPhase));
            Logger.d(logTag, "Temp File: " + trashesData.getTrashSizeByType(TrashType.TEMP_FILE, deepPhase));
            Logger.d(logTag, "Video File: " + trashesData.getTrashSizeByType(TrashType.VIDEO_FILE, deepPhase));
            Logger.d(logTag, "Empty Folder File: " + trashesData.getTrashSizeByType(TrashType.EMPTY_FOLDER, deepPhase));
            Logger.d(logTag, "Thumb File: " + trashesData.getTrashSizeByType(TrashType.THUMBNAIL, deepPhase));
            Logger.d(logTag, "Uninstall App File: " + trashesData.getTrashSizeByType(TrashType.UNINSTALLED_APP, deepPhase));

            Logger.d(logTag, "Use Time: " +(System.currentTimeMillis()-scanStartTime));
        }
        List<Integer> hiddenIndexes = new ArrayList<>();
        for (int i = 0; i < trashGroups.size(); i++) {
            TrashGroup trashGroup = trashGroups.get(i);
            // Each group takes its items from the deep or quick trash list, matching the phase.
            trashGroup.fillTrashes(deepPhase ? trashesData.getTrashDeep() : trashesData.getTrashQuick());

            if (!trashGroup.shouldBeDisplayed()) {
                hiddenIndexes.add(i);
            }
        }

        if (!hiddenIndexes.isEmpty()) {

            List<TrashGroup> actualGroups = new ArrayList<>(trashGroups);

            // Removing from the highest index down keeps the lower indexes valid, and the int cast
            // picks remove(int) over remove(Object). Example: hidden [1, 3] removes 3, then 1,
            // leaving groups 0 and 2.
            for (int i = hiddenIndexes.size() - 1; i >= 0; i--) {
                actualGroups.remove((int) hiddenIndexes.get(i));
            }
            adapter = new TrashExpandableAdapter(this, actualGroups, groupStates, groupExpanded
                    , true, sizeHistory, checkedItems);
            for (int i = 0; i < actualGroups.size(); i++) {
                // Row i is resized to its group's child count. Rows from actualGroups.size()
                // upward keep their 1000 slots.
                checkedItems[i] = new boolean[actualGroups.get(i).getChildItems().size()];
                for (int j = 0; j < actualGroups.get(i).getChildItems().size(); j++) {
                    checkedItems[i][j] = ((TrashViewItem) actualGroups.get(i).getChildItems().get(j)).isChecked();
                }
            }
        } else {
            adapter = new TrashExpandableAdapter(this, trashGroups, groupStates, groupExpanded
                    , true, sizeHistory, checkedItems);
            for (int i = 0; i < trashGroups.size(); i++) {
                checkedItems[i] = new boolean[trashGroups.get(i).getChildItems().size()];
                for (int j = 0; j < trashGroups.get(i).getChildItems().size(); j++) {
                    checkedItems[i][j] = ((TrashViewItem) trashGroups.get(i).getChildItems().get(j)).isChecked();
                }
            }
        }

        // The adapter is set on the UI thread, since this method is reached from a scan callback.
        ThreadPool.runOnUi(new Runnable() {
            @Override
            public void run() {
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        });
        // Posted with the same 500 ms delay as the last progress step, and after it, so that
        // "Trash found" is what the header keeps.
        ThreadPool.postOnUiDelayed(new Runnable() {
            @Override
            public void run() {
                // Sets translationX to 0, then moves the list up 20 dp, and shows the formatted
                // selected size of the quick data with the "trash found" text.
                playSlideAnimation(listView, 0f, UiUtils.dipToPx(-20), 1000);
                topLayout.setProgress(1f,StringUtils.formatBytes(trashHandler.getTrashesData().getSelectedTrahSize(false)),
                        getResources().getString(R.string.trash_found));
            }
        }, 500);

        //Expand All
        ThreadPool.postOnUiDelayed(new Runnable() {
            @Override
            public void run() {
                // Expands every group of whichever adapter the field holds after 1.5 s.
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    listView.expandGroup(i);
                }
            }
        }, 1500);

        //reduce list bottom margin
        ThreadPool.runOnUi(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView.getLayoutParams();
                // Each call takes another 30 dp from the margin.
                params.bottomMargin -= UiUtils.dipToPx(30);
                listView.setLayoutParams(params);
            }
        });

    }

    /**
     * The two animators play one after the other through before(), so the total runs for twice the
     * duration: 2 s for the 1000 ms used here.
     */
    private void playSlideAnimation(final View view, float toDis, float downDis, long duration) {
        ObjectAnimator toLeftAnimator = ObjectAnimator.ofFloat(view, "translationX", toDis);
        toLeftAnimator.setDuration(duration);

        ObjectAnimator moveDownAnimator = ObjectAnimator.ofFloat(view, "translationY", downDis);
        moveDownAnimator.setDuration(duration);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(toLeftAnimator).before(moveDownAnimator);
        animatorSet.start();
    }

    @Override
    public void onScanFinish() {

    }

    @Override
    public void onScanStop(boolean deep) {

    }

    @Override
    public void onCleanStart() {

        // cleanLayout is assigned in the clean button branch of onClick, which calls clean and so
        // leads here.
        cleanAnimationView = (LottieAnimationView) cleanLayout.findViewById(R.id.clean_animation);
        // The listener added below has empty callbacks, so the animation's end triggers nothing.
        // The timeline is driven by fixed delays instead.
        cleanAnimationView.playAnimation();
        cleanAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        // After startDelay (1770 ms), counts from 0 to the cleaned size over anim_duration + 800 =
        // 3800 ms, in the unit of the formatted size.
        ThreadPool.postOnUiDelayed(new Runnable() {
            @Override
            public void run() {
                String trashText = StringUtils.formatBytes(totalTrashSize);
                preferences.setCleanedSize(trashText);//cache trash size
                float number=0;
                // The number is the formatted text without its unit: two letters for GB, MB and
                // KB, one for B.
                if(trashText.endsWith("GB")){
                    sizeUnit = "GB";
                    number=Float.parseFloat(trashText.substring(0, trashText.length() - 2));
                }else if(trashText.endsWith("MB")){
                    sizeUnit = "MB";
                    number=Float.parseFloat(trashText.substring(0, trashText.length() - 2));
                } else if(trashText.endsWith("KB")){
                    sizeUnit="KB";
                    number=Float.parseFloat(trashText.substring(0, trashText.length() - 2));
                }else{
                    sizeUnit="B";
                    number=Float.parseFloat(trashText.substring(0, trashText.length() - 1));
                }

                final ValueAnimator trashSizeAnimator = ValueAnimator.ofFloat(0, number);
                trashSizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        // The "###.00" pattern formats values under 1 with no leading digit, for
                        // example 0.5 gives ".50", so a 0 is prefixed to give "0.50".
                        DecimalFormat formater = new DecimalFormat("###.00");
                        String formatValue=formater.format(trashSizeAnimator.getAnimatedValue());
                        if((float)trashSizeAnimator.getAnimatedValue()<=1){
                            formatValue = 0+formatValue;
                        }
                        trashSizeText.setText(formatValue + " " + sizeUnit);
                    }
                });
                trashSizeAnimator.setDuration(anim_duration+800);
                trashSizeAnimator.start();
            }
        }, startDelay);

        scheduleCleanAnimations();
    }



    /**
     * Each delay counts from this call. The base is 1770 + 3000 + 1920 = 6690 ms. Texts fade out
     * at 7690, offsets are measured at 7890, and the "Cleaned" texts fade in at 8190. Views slide
     * away at 8990, and the interstitial and result page come at 10590. The rate check uses a
     * fixed 13000 ms.
     */
    private void scheduleCleanAnimations() {
        ThreadPool.postOnUiDelayed(new Runnable() {
            @Override
            public void run() {
                fadeView(trashSizeText, 1f, 0f, 500);
                fadeView(boostingText, 1f, 0f, 500);
            }
        }, startDelay+anim_duration + result_delay+1000);
        ThreadPool.postOnUiDelayed(new Runnable() {
            @Override
            public void run() {
                // Appends " Trash" to whatever the counter shows at this point.
                trashSizeText.setText(trashSizeText.getText() + " Trash");
                boostingText.setTextSize(20);
                boostingText.setText(getResources().getString(R.string.cleaned));
                trashSizeText.setTextSize(20);
                fadeView(trashSizeText, 0f, 1f, 500);
                fadeView(boostingText, 0f, 1f, 500);
            }
        }, startDelay+anim_duration + result_delay + 1500);
        ThreadPool.postOnUiDelayed(new Runnable() {
            @Override
            public void run() {
                int emptySpaceWidth = (UiUtils.getScreenWidthPixels() - trashSizeText.getWidth() - UiUtils.dipToPx(10) - boostingText.getWidth()) / 2;
                textLeftOffset = emptySpaceWidth - (UiUtils.getScreenWidthPixels() / 2 - trashSizeText.getWidth() / 2) - UiUtils.dipToPx(30);
                textRightOffset = emptySpaceWidth + trashSizeText.getWidth() - (UiUtils.getScreenWidthPixels() / 2 - boostingText.getWidth() / 2);
            }
        }, startDelay+anim_duration + result_delay + 1200);

        ThreadPool.postOnUiDelayed(new Runnable() {
            @Override
            public void run() {
                // Each view moves up by its own distance. The text views travel farther than the
                // animation view above them.
                slideAndFade(cleanAnimationView, 0f, UiUtils.dipToPx(-200), 800);
                slideAndFade(trashSizeText, 0f, UiUtils.dipToPx(-234), 800);
                slideAndFade(boostingText, 0f, UiUtils.dipToPx(-240), 800);
            }
        }, startDelay+anim_duration + result_delay + 2100 + 200);

        // Uses the same four conditions as the already-cleaned page. The result count raised in
        // onClick is the one compared with 5.
        ThreadPool.postOnUiDelayed(new Runnable() {
            @Override
            public void run() {
                if (BoostPreferences.getInstance().getResultCount() == 5
                        && AdSettings.getInstance(getApplicationContext()).getFixedNativeAdShow() == 1
                        && !AdSettings.getInstance(getApplicationContext()).isFixedAdShown()
                        && BoostPreferences.getInstance().getRateClickTime() == 0) {
                    RatePromptLauncher.getInstance(CleanActivity.this).show();
                }
            }
        }, 13000);

        ThreadPool.postOnUiDelayed(new Runnable() {
            @Override
            public void run() {
                // Shows the interstitial registered under the clean-result interstitial resource
                // integer.
                onCleanedProgress(CleanActivity.this.getResources().getInteger(R.integer.AD_CLEAN_RESULT_INTERSTITIAL));
            }
        }, startDelay+anim_duration + result_delay + 2100 + 200 + 1600);
        ThreadPool.postOnUiDelayed(new Runnable() {
            @Override
            public void run() {
                // Repeats the already-cleaned page setup, but looks its views up in cleanLayout.
                // The same flag checks pick between rate, hidden extras and the plain layout.
                CleanActivity.this.findViewById(R.id.clean_finished_layout).setVisibility(View.VISIBLE);
                TextView cleanedSize = (TextView) cleanLayout.findViewById(R.id.cleaned_trash_size);
                cleanedSize.setText(preferences.getCleanedSize());
                if(TextUtils.isEmpty(preferences.getCleanedSize())) cleanedSize.setText("30.9MB");
                rateLayout = (RelativeLayout) cleanLayout.findViewById(R.id.already_cleaned_rate_layout);
                shareLayout = cleanLayout.findViewById(R.id.already_cleaned_share_layout);

                ImageView rate_hand = (ImageView) cleanLayout.findViewById(R.id.rate_hand);

                FrameLayout ad_container = (FrameLayout) cleanLayout.findViewById(R.id.cleaned_finish_ad_container);
                ad_container.setVisibility(View.VISIBLE);
                AdDisplayHelper.getInstance(CleanActivity.this).loadAd(ad_container, 10, getResources().getInteger(R.integer.AD_CLEAN_RESULT));
                FrameLayout ad_container_upper = (FrameLayout) cleanLayout.findViewById(R.id.cleaned_finish_ad_container_upper);
                if (AdDisplayHelper.getInstance(CleanActivity.this).shouldShowRate()) {

                    rateLayout.setVisibility(View.VISIBLE);
                    AdDisplayHelper.getInstance(CleanActivity.this).showRate(rateLayout, rate_hand);
                    shareLayout.setVisibility(View.GONE);
                    ad_container_upper.setVisibility(View.GONE);

                } else if (AdDisplayHelper.getInstance(CleanActivity.this).shouldHideExtras()) {

                    shareLayout.setVisibility(View.GONE);
                    rateLayout.setVisibility(View.GONE);
                    rate_hand.setVisibility(View.GONE);
                    ad_container_upper.setVisibility(View.GONE);

                }else if(!AdDisplayHelper.getInstance(CleanActivity.this).shouldHideExtras()&&!AdDisplayHelper.getInstance(CleanActivity.this).shouldShowRate()){

                    rateLayout.setVisibility(View.GONE);
                    rate_hand.setVisibility(View.GONE);
                    shareLayout.setVisibility(View.GONE);

                }
            }
        }, startDelay+anim_duration + result_delay + 2100 + 200 + 1600);
    }

	/**
	 * Passes the interstitial type straight to the helper.
	 */
	private void onCleanedProgress (int type) {
		AdDisplayHelper.getInstance(this).showInterstitial(type);
	}

    /**
     * Animates alpha from start to end, so callers pick fade-in (0 to 1) or fade-out (1 to 0).
     */
    private void fadeView(View view, float start, float end, long duration) {
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(view, "alpha", start, end);
        fadeAnimator.setDuration(duration);
        fadeAnimator.start();
    }

    /**
     * Starts translationX now. After a fixed 800 ms, whatever duration is passed, translationY and
     * a fade to 0 run together. With the 800 ms used in scheduleCleanAnimations, views started at
     * 8990 ms are gone by 10590 ms, when the result page appears.
     */
    public void slideAndFade(final View view, float toDis, final float downDis, final long duration) {
        ObjectAnimator toLeftAnimator = ObjectAnimator.ofFloat(view, "translationX", toDis);
        toLeftAnimator.setDuration(duration);
        toLeftAnimator.start();
        ThreadPool.postOnUiDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator moveDownAnimator = ObjectAnimator.ofFloat(view, "translationY", downDis);
                moveDownAnimator.setDuration(duration);
                moveDownAnimator.start();
                //hide
                ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
                fadeAnimator.setDuration(duration);
                fadeAnimator.start();
            }
        }, 800);
    }

    @Override
    public void onCleaned(int deleted, long cleanedSize, TrashType type) {

    }

    @Override
    public void onCleanFinish(long cleanedSize) {


    }

    @Override
    public void onBackPressed() {
        // An open popup is dismissed first, and the press goes no further.
        if(PopupMenuHelper.getInstance(this).isShowing()){
            PopupMenuHelper.getInstance(this).dismiss();
        }else if(System.currentTimeMillis()- preferences.getLastCleanTime()<5*60*1000) {
                Intent optimizeIntent = new Intent(this, OptimizeActivity.class);
                if (!fullscreenAdShown) {
                    optimizeIntent.putExtra("fullscreen_adkey", getResources().getInteger(R.integer.AD_CLEAN_RESULT_INTERSTITIAL));
                    fullscreenAdShown = true;
                }
                startActivity(optimizeIntent);
                finish();
        }else {
            super.onBackPressed();
        }
    }

    /**
     * Every start from this activity, including those from onClick and onBackPressed, uses the
     * slide transition. overridePendingTransition must follow startActivity to apply.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }

    /**
     * Closing plays the reverse slide transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_left_enter, R.anim.activity_right_exit);
    }

}
