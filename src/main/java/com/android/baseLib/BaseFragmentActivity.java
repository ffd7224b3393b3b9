package com.android.baseLib;

/**
 * 承载Fragment的基础Activity
 */
public class BaseFragmentActivity extends BaseActivity {
}
