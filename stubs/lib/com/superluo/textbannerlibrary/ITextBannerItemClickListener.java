// A small replacement for the TextBannerView library (com.superluo.textbannerlibrary), which no registry
// here serves: told which line of the banner was tapped.
package com.superluo.textbannerlibrary;

public interface ITextBannerItemClickListener {

    /** The tapped line's text and its index in the list given to setDatas. */
    void onItemClick(String data, int position);
}
