/*
 * Shows the help screen. A contact line is built from two concatenated strings and copies on
 * click. For each parsed help item, a question map and an answer map are added to two lists that
 * back the expandable list adapter. onDestroy clears those lists and the adapter's copies.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.controler.tools.help.HelpItem;
import com.fentalix.screensaver.controler.content.ScreenResourceManager;
import com.fentalix.screensaver.controler.content.ResourceStore;
import com.fentalix.tool.ResourceLookup;
import com.fentalix.view.tools.help.HelpListAdapter;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 帮助
 */
public class HelpProject extends Activity {

    ExpandableListView expandableList;
    HelpListAdapter adapter;

    /**
     * groupData and childData stay index-aligned: entry i in each comes from the same HelpItem.
     */
    private List groupData = new ArrayList();
    private List childData = new ArrayList();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenResourceManager.getInstance(this).restoreResources(savedInstanceState);
        setContentView(ResourceLookup.getLayoutId(this, "activity_help"));

        ((TextView) findViewById(ResourceLookup.getViewId(this, "help_text_qq_commniucation"))).setText(
                getString(ResourceLookup.getStringId(this, "wpdetail_operation_layout_qq")) +
                        getString(ResourceLookup.getStringId(this, "wpdetail_operation_layout_qq_value"))
        );
        findViewById(ResourceLookup.getViewId(this, "help_layout_qq_commniucation")).setOnClickListener(new CopyQqClickListener(this));

        // one group per question, its answer as the single child
        for (int i = 0; i < ResourceStore.parseHelp(this).getHelpList().size(); i++) {
            Map map = new HashMap();
            // parseHelp is called again on each loop test and each get, so the loop relies on it
            // returning the same list every time.
            map.put("GroupQuestion", ((HelpItem) ResourceStore.parseHelp(this).getHelpList().get(i)).getQuestion());
            groupData.add(map);
            Map map1 = new HashMap();
            map1.put("ChildAnswer", ((HelpItem) ResourceStore.parseHelp(this).getHelpList().get(i)).getAnswer());
            childData.add(map1);
        }
        adapter = new HelpListAdapter(this, groupData, childData);
        expandableList = (ExpandableListView) findViewById(ResourceLookup.getViewId(this, "help_expandable"));
        expandableList.setOnGroupExpandListener(new HelpGroupExpandListener(this));
        expandableList.setAdapter(adapter);
        // A null indicator and divider remove the default group arrow and the separators.
        expandableList.setGroupIndicator(null);
        expandableList.setDivider(null);
        ((ImageView) findViewById(ResourceLookup.getViewId(this, "help_image_back"))).setOnClickListener(
                new HelpCloseClickListener(this)
        );

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        groupData.clear();
        childData.clear();
        // The adapter's groupData and childData fields are reached directly and emptied along with
        // the activity's own lists.
        adapter.childData.clear();
        adapter.groupData.clear();
        System.gc();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with restoreResources in onCreate so the shared resource state survives
        // recreation.
        ScreenResourceManager.getInstance(this).saveResources(outState);
    }
    
}
