package com.almenex.ppp.flex.maker.urdu2018.TabView;

import com.almenex.ppp.flex.maker.urdu2018.constant.Constant;

/**
 * Shows the friendship poetry art as a grid; a tap returns it as the background screen does.
 */
public class PoetryActivity extends BackgroundImagesActivity {

    @Override
    protected int[] images() {
        return Constant.friendshippoetry;
    }

    @Override
    protected void recordPage() {
        // This uses the pager key, not the image key, so background and poetry picks are checked
        // apart.
        PreferenceData.setPAGERposition(this, PreferenceData.FRIENDSHIP_PAGE);
    }
}
