/*
 * Runs the search screen: one input box drives three fragments, a hot-word and history panel, a
 * suggestion list and a result page. Typing goes through SearchWatcher, which shows suggestions
 * for non-blank text and backs out when the box empties. Picking a word, the keyboard search key
 * or an intent keyword all end in performSearch, which records searchContent and searchFrom, shows
 * results and saves history. Suggestions and results share one container and are pushed on the
 * fragment back stack, while the hot-word panel sits in its own container and is only hidden;
 * goBack pops the whole stack at once. searchContent and searchFrom are saved in the bundle so a
 * recreated activity can reopen the result page.
 */
package com.kg.v1.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveto.player.R;
import com.mirovex.base.SwipeActivity;
import com.mirovex.statistic.DeliverConstant;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.mine.SettingFragment;
import com.kg.v1.search_video.SearchMainFragment;

import app.feed.ui.FeedUiConfig;
import app.feed2.TopNavigationTheme;

import java.util.HashMap;

import video.yixia.tv.lab.thread.UIHandlerUtils;
import video.yixia.tv.lab.utils.IntentUtils;

/**
 * 搜索页面
 */
public class SearchActivity extends SwipeActivity implements View.OnClickListener,
        TextView.OnEditorActionListener,
        AssociativeWordsFragment.AssociativeWordsListener,
        SearchFragment.SearchListener {

    /*===================================== 搜索显示区域每个状态对应的fragment标识 ===================================*/
    /**
     * 热词和搜索发现frament的标识
     */
    private static final String hotKeyFragmentTag = "SearchActivity_searchHotKeyAndHistory";
    /**
     * 联想词fragment的标识
     */
    private static final String associativeFragmentTag = "Searchactivity_searchAssociativeWords";
    /**
     * 搜索结果fragment的标识
     */
    private static final String searchResultFragmentTag = "SearchActivity_searchResult";

    /**
     * 搜索关键字在bundle中的键
     */
    private static final String lastSearchContentKey = "lastSearchContent";

    /**
     * Key used both for the caller's source string in the intent extras and for the serialized
     * SearchFrom in the saved bundle; the two stores never mix.
     */
    private static final String fromKey = "from";

    /*========================================== 界面控件定义 ===========================================================*/

    // 搜索输入框
    private EditText searchInput;
    // 清除输入框按钮
    private ImageView clearButton;

    /*========================================== 临时状态变量 ===========================================================*/
    // 当前最后一个搜索内容
    private String searchContent;
    // 热词和搜索历史的Fragment
    private SearchFragment hotKeyFragment;
    // 联想词
    private AssociativeWordsFragment associativeFragment;
    // 搜索结果
    private SearchMainFragment searchResultFragment;
    // 是否为复原数据
    private boolean restoring;
    // 监听文本改变用于刷新头部搜索联想词
    private SearchWatcher textWatcher;
    private View splitLine;

    /**
     * Overwritten by whatever IntentUtils returns for the extra whenever an intent exists; it is
     * passed unchanged to statistics and to the result fragment.
     */
    private String fromSource = "-1";
    private String intentKeyword;

    /**
     * Time in milliseconds of the last accepted click, compared against in onClick.
     */
    private long lastClickTime;//最后一次点击时间

    /**
     * Source of the current search: it stays FROM_OTHER for an intent keyword, becomes FROM_INPUT
     * for the keyboard search key, or takes whatever a fragment passes to onWordSelected, and it
     * is saved across recreation.
     */
    private DeliverConstant.SearchFrom searchFrom = DeliverConstant.SearchFrom.FROM_OTHER;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TopNavigationTheme.setStatusBarMode(this, false);
        setContentView(R.layout.ui_search);

        findViewById(R.id.title_back_img).setOnClickListener(this);
        splitLine = findViewById(R.id.layout_title_split_line);
        // 初始化搜索输入框
        searchInput = (EditText) findViewById(R.id.title_search_input_et);
        // 初始化清除输入框按钮
        clearButton = (ImageView) findViewById(R.id.title_search_clear);
        clearButton.setOnClickListener(this);
        // 监听软键盘动作
        searchInput.setOnEditorActionListener(this);
        // 初始化TextWatcher
        textWatcher = new SearchWatcher();
        // Setting the text from code later (onWordSelected, clear, back) also fires this watcher,
        // so those calls switch fragments too.
        searchInput.addTextChangedListener(textWatcher);

        // 获取intent传过来的数据
        if (getIntent() != null) {
            fromSource = IntentUtils.getStringExtra(getIntent(), fromKey);
            intentKeyword = IntentUtils.getStringExtra(getIntent(), "keyword");
            searchContent = intentKeyword;
        }
        // The page-show event is sent on every onCreate, including recreation after a
        // configuration change.
        HashMap<String, String> map = new HashMap<>();
        map.put("from", fromSource);
        StatisticsReporter.reportEventWithMap("search_page_show", map);

        // 判断是否重建
        restoring = savedInstanceState != null;
        // 默认显示热词搜索历史发布发现界面
        showHotKeyFragment();
        // 搜索
        if (restoring) {
            // After recreation the FragmentManager restores the fragments itself; the show methods
            // find them by tag, and showSearchResult only pushes a new result fragment when none
            // was restored.
            searchContent = savedInstanceState.getString(lastSearchContentKey);
            searchFrom = (DeliverConstant.SearchFrom) savedInstanceState.getSerializable(fromKey);
            // A bundle saved without a source falls back to FROM_OTHER.
            if (null == searchFrom) {
                searchFrom = DeliverConstant.SearchFrom.FROM_OTHER;
            }
            if (!TextUtils.isEmpty(searchContent)) {
                showSearchResult();
            }
        } else {
            if (!TextUtils.isEmpty(intentKeyword)) {
                // Filling the box fires the watcher, which pushes the suggestion fragment;
                // performSearch then replaces it with results, and both stay on the back stack.
                // The keyboard is hidden afterwards because a search has already run.
                onWordSelected(intentKeyword, searchFrom);
                searchInput.clearFocus();
                toggleSoftInput(searchInput, false);
            } else {
                // 如果不是复原数据，则延迟显示输入法
                UIHandlerUtils.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs 300 ms after onCreate, so the keyboard opens once the layout is up
                        // rather than during creation.
                        toggleSoftInput(searchInput, true);
                    }
                }, 300);
            }
        }
    }

    @Override
    protected float getSensitivityValue() {
        return 0.1f;// 灵敏度设置
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the page leaves the foreground, so it does not stay up over
        // the next screen.
        toggleSoftInput(searchInput, false);
    }

    @Override
    public void onClick(View v) {
        // A zero or negative gap, for example after the system clock is set back, also lets the
        // click through, so the debounce cannot lock clicks out.
        if (System.currentTimeMillis() - lastClickTime <= 0 || System.currentTimeMillis() - lastClickTime >= 200) {
            // 防抖：与上次点击间隔不足200ms时忽略
            lastClickTime = System.currentTimeMillis();
            if (v.getId() == R.id.title_back_img) {// 返回
                goBack();
            } else if (v.getId() == R.id.title_search_clear) {// 清除输入框
                // Emptying the box triggers SearchWatcher, which also backs out of a visible
                // suggestion or result fragment.
                searchInput.setText("");
            }
        }
    }

    @Override
    public void onWordSelected(String content, DeliverConstant.SearchFrom from) {
        searchInput.setText(content);
        // Moves the cursor to the end of the inserted word.
        searchInput.setSelection(searchInput.getText().length());
        performSearch(content, from);
    }

    @Override
    public String getCommonWord() {
        // Returns the raw, untrimmed box text, or an empty string before the view exists.
        return searchInput == null ? "" : searchInput.getText().toString();
    }

    @Override
    public void onCommonWord(String word) {
        // The hint is only rewritten when FeedUiConfig.isSearchBarOpen() is false; onEditorAction
        // later reads the word back from the part of this hint after its full-width colon.
        if (searchInput != null && !FeedUiConfig.isSearchBarOpen()) {
            searchInput.setHint(getString(R.string.kg_search_hint_hotkey, word));
        }
    }

    @Override
    public void onListScrolled() {
        toggleSoftInput(searchInput, false);
    }

    @Override
    public void onBackPressed() {
        // 如果输入框有文本，则清除输入框
        if (searchInput != null && !TextUtils.isEmpty(searchInput.getText().toString())) {
            // Clearing fires SearchWatcher. If a suggestion or result fragment is visible, it
            // calls onBackPressed again; the box is now empty, so goBack pops the stack. One back
            // press with text therefore both clears the box and leaves the result page.
            searchInput.setText("");
        } else {
            // 按后退退出当前界面
            goBack();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;
        // Only the keyboard search action is handled; other actions return false so the system
        // applies its default.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // 点击了键盘上的搜索按钮，搜索输入框内的关键字
            String keyword = searchInput.getText().toString().trim();
            // 是否打开开发者选项
            if (SettingFragment.toggleEngineerMode(this, keyword.replaceAll(" ", ""))) {
                // The keyword, with every space removed, is first offered to the engineer-mode
                // toggle; when the toggle accepts it, no search runs and the action counts as
                // handled.
                result = true;
            } else {
                // 如果输入框内容为空，则使用提示文本中的热词搜索
                if (TextUtils.isEmpty(keyword) && searchInput.getHint() != null) {
                    // 获取提示文本，并解析出冒号后面的部分
                    String keyword2Jump = searchInput.getHint().toString();
                    // Full-width colon: a hint "Hot：cats" gives index 3 and keyword "cats". With
                    // no colon, or a colon at index 0, keyword stays empty and performSearch does
                    // nothing, though the hint click is still reported.
                    int maoPosition = keyword2Jump.indexOf("：");
                    // 如果提示文本有冒号，则从冒号后面找到热词或者发布号
                    if (maoPosition > 0) {
                        keyword = keyword2Jump.substring(maoPosition + 1);
                    }
                    //如果解析出来的发布号没空,则给编辑框设置
                    if (!TextUtils.isEmpty(keyword)) {
                        // Setting the text fires the watcher and pushes the suggestion fragment
                        // before the search replaces it with results.
                        searchInput.setText(keyword);
                        searchInput.setSelection(searchInput.getText().length());
                    }
                    //点击hint统计
                    StatisticsReporter.getInstance().reportSearchDropdownClickNoTopic("", keyword, "3");
                }
                // 点击软键盘搜索键设置主动搜索发起类型
                searchFrom = DeliverConstant.SearchFrom.FROM_INPUT;
                // searchFrom is set to FROM_INPUT even when keyword is empty and no search
                // happens.
                performSearch(keyword, searchFrom);
                result = true;
            }
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (searchInput != null) {
            // Detaches both listeners so the input view holds no references back to this activity
            // after destruction.
            searchInput.setOnEditorActionListener(null);
            searchInput.removeTextChangedListener(textWatcher);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved before super so the values reach the bundle; an empty searchContent is not saved,
        // so a recreated activity stays on the hot-word panel.
        if (!TextUtils.isEmpty(searchContent)) {
            outState.putString(lastSearchContentKey, searchContent);
        }
        if (null != searchFrom) {
            outState.putSerializable(fromKey, searchFrom);
        }
        super.onSaveInstanceState(outState);
    }

    /*=================================================== 自定义方法 ===================================================*/

    /**
     * 点击后退按钮
     */
    private void goBack() {
        try {
            // 检查fragment堆栈
            FragmentManager fragmentManager = getSupportFragmentManager();
            // popBackStack is asynchronous, so calling it count times queues a pop for every entry
            // present now, unwinding suggestions and results together.
            int backstackCount = fragmentManager.getBackStackEntryCount();
            // 出栈所有fragment
            if (backstackCount > 0) {
                for (int i = 0; i < backstackCount; i++) {
                    fragmentManager.popBackStack();
                }
                // 所有fragment出栈清空fragment、关键字缓存变量
                searchResultFragment = null;
                // Clearing searchContent keeps a later onSaveInstanceState from reopening results.
                searchContent = null;
                // 是否为复原
                if (restoring) {
                    // After recreation the hot-word panel is explicitly shown again; otherwise
                    // only its history is refreshed, and only when it is visible.
                    showHotKeyFragment();
                    // 返回来的时候刷新一下历史
                } else if (hotKeyFragment != null && hotKeyFragment.isVisible()) {
                    hotKeyFragment.refreshHistory();
                }
            } else {
                // 如果所有fragment都出栈完毕，则退出
                finish();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 执行搜索：显示搜索结果、隐藏输入法并保存搜索历史
     */
    private void performSearch(String keyword, DeliverConstant.SearchFrom from) {
        // 如果关键字不等于空、搜索输入框不等于空
        if (!TextUtils.isEmpty(keyword) && searchInput != null) {
            // Empty or null keywords are ignored entirely, with no state change and no report.
            searchFrom = from;
            searchContent = keyword;
            // 显示关键字的搜索结果
            showSearchResult();
            // 隐藏输入法
            toggleSoftInput(searchInput, false);
            // 添加搜索历史
            if (hotKeyFragment != null) {
                // saveKeyword runs on the hot-word fragment, which showHotKeyFragment creates in
                // onCreate before any search.
                hotKeyFragment.saveKeyword(keyword);
            }
            // 搜索框消除焦点
            searchInput.clearFocus();
            // fromSource, the source taken from the intent, is reported here rather than
            // searchFrom.
            StatisticsReporter.getInstance().reportSearchClickBtn(keyword, fromSource);
        }
    }

    private void showHotKeyFragment() {
        splitLine.setVisibility(View.VISIBLE);
        // 显示热词搜索历史发布发现界面
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        // Reuses the fragment restored under this tag, otherwise creates one; the listener is set
        // in both cases so a restored instance also reports back here.
        Fragment fragment = fragmentManager.findFragmentByTag(hotKeyFragmentTag);
        if (fragment instanceof SearchFragment) {
            hotKeyFragment = (SearchFragment) fragment;
        } else {
            hotKeyFragment = new SearchFragment();
        }
        hotKeyFragment.setSearchListener(this);
        if (!hotKeyFragment.isAdded()) {
            // This replace is not added to the back stack, so goBack never pops the panel;
            // showSearchResult only hides it.
            fragmentTransaction.replace(R.id.search_hotkey_and_history_area, hotKeyFragment, hotKeyFragmentTag);
            fragmentTransaction.commitAllowingStateLoss();
            hotKeyFragment.setUserVisibleHint(true);
        } else {
            fragmentTransaction.show(hotKeyFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * 显示联想词碎片
     *
     * @param keyword
     */
    private void showAssociativeFragment(String keyword) {
        splitLine.setVisibility(View.VISIBLE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Same find-or-create by tag as the hot-word panel, so repeated keystrokes reuse one
        // suggestion fragment.
        Fragment fragment = fragmentManager.findFragmentByTag(associativeFragmentTag);
        if (fragment instanceof AssociativeWordsFragment) {
            associativeFragment = (AssociativeWordsFragment) fragment;
        } else {
            associativeFragment = new AssociativeWordsFragment();
        }
        associativeFragment.setListener(this);
        if (!associativeFragment.isAdded()) {
            fragmentTransaction.replace(R.id.search_frame_layout_area, associativeFragment, associativeFragmentTag);
            // Pushed onto the back stack, so goBack and the empty-text path can pop it.
            fragmentTransaction.addToBackStack(associativeFragmentTag);
            fragmentTransaction.commitAllowingStateLoss();
        }
        // Runs on every text change, even right after a commit that is applied later, so the
        // fragment can receive the keyword before it is attached.
        associativeFragment.requestAssociativeWords(keyword);
    }

    private void showSearchResult() {
        splitLine.setVisibility(View.GONE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        Fragment fragment = fragmentManager.findFragmentByTag(searchResultFragmentTag);
        if (fragment instanceof SearchMainFragment) {
            searchResultFragment = (SearchMainFragment) fragment;
        } else {
            searchResultFragment = new SearchMainFragment();
        }
        // The key is set on every call; if the result fragment is already added, this is the only
        // step, and it updates the shown fragment in place.
        searchResultFragment.setSearchKey(searchContent, fromSource, searchFrom);

        if (!searchResultFragment.isAdded()) {
            fragmentTransaction.replace(R.id.search_frame_layout_area, searchResultFragment,
                    searchResultFragmentTag);
            if (hotKeyFragment != null) {
                // The hot-word panel lives in its own container and is hidden rather than removed,
                // so popping this entry shows it again.
                fragmentTransaction.hide(hotKeyFragment);
                hotKeyFragment.setUserVisibleHint(false);
            }
            fragmentTransaction.addToBackStack(searchResultFragmentTag);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * 显示或者隐藏虚拟键盘
     *
     * @param view
     * @param open
     */
    private void toggleSoftInput(EditText view, boolean open) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (open) {
            // Focus goes to searchInput, not to the view argument; every caller passes
            // searchInput, so the two match.
            searchInput.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        } else {
            // Hiding only needs the window token, so it works whether or not the view has focus.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /*========================================== 内部类 ====================================================*/
    /**
     * 监听输入框内输入的文本的改变，根据是否为空显示不同的fragment界面
     */
    private class SearchWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String keyword = s.toString();
            // 有内容时显示联想词，为空时返回
            if (keyword != null && keyword.trim().length() > 0) {
                clearButton.setVisibility(View.VISIBLE);
                showAssociativeFragment(keyword);
            } else {
                clearButton.setVisibility(View.GONE);
                // Only one back step is taken here: onBackPressed sees empty text and calls
                // goBack, which pops the whole stack.
                if (associativeFragment != null
                        && associativeFragment.isVisible()) {
                    onBackPressed();
                } else if (searchResultFragment != null
                        && searchResultFragment.isVisible()) {
                    onBackPressed();
                }
            }

        }

    }
}
