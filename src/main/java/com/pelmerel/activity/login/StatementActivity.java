/*
 * Screen that only runs the base activity's creation step and sets no layout of its own here.
 */
package com.pelmerel.activity.login;

import android.os.Bundle;

import com.pelmerel.common.BaseActivity;

public class StatementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

    }
}
