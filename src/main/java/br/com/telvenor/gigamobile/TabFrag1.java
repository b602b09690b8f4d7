/*
 * A support-library Fragment whose whole view is the inflated tab_frag_1 layout, with no state or
 * logic of its own.
 */
package br.com.telvenor.gigamobile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class TabFrag1 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			     Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; passing true would attach it twice.
        return inflater.inflate
	    (R.layout.tab_frag_1, container, false);
    }

}
