/*
 * Fragment that shows one image, loaded by Glide from the string passed in its arguments under
 * "data".
 */
package ir.zalneto.fooddelivery;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ImageSlider extends Fragment {
    // Store instance variables
    private String bgRes;
    private ImageView imageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments bundle that holds "data".
        bgRes = getArguments().getString("data");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_slider, container, false);



        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view is looked up here, after onCreateView has returned it, so getView is non-null.
        imageView=getView().findViewById(R.id.image);
        // The nm drawable is shown while loading and again if the load fails, and fitCenter keeps
        // the whole image inside the view.
        Glide.with(getContext()).load(bgRes).apply(new RequestOptions().fitCenter().placeholder(R.drawable.nm).error(R.drawable.nm)).into(imageView);
    }
}
