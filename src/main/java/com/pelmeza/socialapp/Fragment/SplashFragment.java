/*
 * Shows one of four intro pages, each with a title, a subtitle and an image, picked by a page
 * number passed in the arguments. newInstance stores the number, and onCreate reads it back, using
 * 0 when there are no arguments. onCreateView fills three parallel lists and shows the entries at
 * that index.
 */
package com.pelmeza.socialapp.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelmeza.socialapp.R;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass showing one intro page.
 */
public class SplashFragment extends Fragment {
    // argument key for the page number
    private static final String Frag_number = "num";

    /**
     * Page index from the arguments. Values 0 to 3 pick a page; any other value leaves the views
     * as the layout inflates them.
     */
    private int mNum;

    View rootview;


    ArrayList<Integer> drawableArrayList = new ArrayList<>();
    ArrayList<String> titleArrayList = new ArrayList<>();
    ArrayList<String> subtitleArrayList = new ArrayList<>();

    TextView tv_title, tv_subtitle;
    ImageView imageView;

    public SplashFragment() {
        // Required empty public constructor
    }

    /**
     * Builds a page through arguments rather than a constructor parameter, so the number survives
     * when the system re-creates the fragment with the empty constructor.
     */
    public static Fragment newInstance(int num) {
        Fragment fragment = new  SplashFragment();

        Bundle args = new Bundle();
        args.putInt(Frag_number, num);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, as when the fragment is made directly with the empty constructor, the
        // first page is shown.
        if (getArguments() != null)
            mNum = getArguments().getInt(Frag_number);
        else
            mNum = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootview = inflater.inflate(R.layout.fragment_splash, container, false);
        tv_title = rootview.findViewById(R.id.txt_title);
        tv_subtitle = rootview.findViewById(R.id.txt_subtitle);
        imageView = rootview.findViewById(R.id.img_logo);

        // The three lists are parallel: the same index gives a page's title, subtitle and image.
        // Being fields, they gain another four entries each time the view is re-created, but
        // indices 0 to 3 keep the first ones, so the page shown stays the same.
        titleArrayList.add("Choose a category, Create a topic\nState your point, Start the debate");
        titleArrayList.add("Star the argument, Climb the leader board, Have an open mind.");
        titleArrayList.add("Debate or state your point on recent events happening nearby");
        titleArrayList.add("Simple, Personal, Real time messaging, Anytime, Anywhere.");

        subtitleArrayList.add("State your point, feel free to raise your voice against what should be change.");
        subtitleArrayList.add("Give argument a star or get a star from the users on your argument, every star counts!");
        subtitleArrayList.add("You will get location based post, through which you can debate on what’s happening.");
        subtitleArrayList.add("Message users, send information or talk what’s happening with your friends.");


        drawableArrayList.add(R.drawable.sp_one);
        drawableArrayList.add(R.drawable.sp_two);
        drawableArrayList.add(R.drawable.sp_three);
        drawableArrayList.add(R.drawable.sp_four);


        // Each branch shows the entries at index mNum; for example, mNum 2 gives the third title,
        // the third subtitle and sp_three.
        if (mNum == 0) {
            tv_title.setText(titleArrayList.get(0));
            tv_subtitle.setText(subtitleArrayList.get(0));
            imageView.setImageResource(drawableArrayList.get(0));
        } else if (mNum == 1) {
            tv_title.setText(titleArrayList.get(1));
            tv_subtitle.setText(subtitleArrayList.get(1));
            imageView.setImageResource(drawableArrayList.get(1));
        }else if (mNum == 2) {
            tv_title.setText(titleArrayList.get(2));
            tv_subtitle.setText(subtitleArrayList.get(2));
            imageView.setImageResource(drawableArrayList.get(2));
        }else if (mNum == 3) {
            tv_title.setText(titleArrayList.get(3));
            tv_subtitle.setText(subtitleArrayList.get(3));
            imageView.setImageResource(drawableArrayList.get(3));
        }



        return rootview;
    }

}
