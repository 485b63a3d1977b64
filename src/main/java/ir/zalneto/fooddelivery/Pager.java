/*
 * Supplies one menuitem fragment per tab, passing the id of the ModelItem at that position as the
 * "id" int argument.
 */
package ir.zalneto.fooddelivery;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class Pager extends FragmentStatePagerAdapter {
    /**
     * Tab count given by the caller. getCount returns it unchanged, so it must not exceed the size
     * of requestItems2, or getItem fails on the missing index.
     */
    int tabCount;
    Context context;
    public ArrayList<ModelItem> requestItems2;
    //Constructor to the class
    public Pager(Context context, FragmentManager fm,

                 ArrayList<ModelItem> requestItems2,int tabCount) {

        super(fm);
        this.context=context;
        this.requestItems2=requestItems2;
        //Initializing tab count
        this.tabCount= tabCount;

    }



    //Overriding method getItem
    @Override
    public Fragment getItem(int position) {

         final ModelItem item = requestItems2.get(position);
        menuitem tab = new menuitem();
        Bundle bundle = new Bundle();
        // getId is parsed with Integer.valueOf, so a non-numeric id throws NumberFormatException
        // here.
        bundle.putInt("id", Integer.valueOf(item.getId()));
        tab.setArguments(bundle);

        return   tab;
    }

    //Overriden method getCount to get the number of tabs
    @Override
    public int getCount() {
        return tabCount;
    }
}
