/*
 * Shows a debug screen: on creation it inflates the version-info layout, finds that layout's
 * EditText and sets the field's text to an empty string.
 */
package com.jalladex.custom.utils.debug.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import app.distance.ResourceIds;

public class DebugVersionInfoActivity extends Activity {

    private EditText versionInfoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutIds.debug_version_info);

        versionInfoView = (EditText) findViewById(ResourceIds.ViewIds.debug_version_info);
        versionInfoView.setText("");
    }
}
