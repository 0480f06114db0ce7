// Stand-in for the maker's UI kit type com.torviria.widget.vgearseekbar.CustomLogicListener: a listener for custom seek logic, which the seekbars accept and keep.
// The app never calls into it, so it declares no members.
package com.torviria.widget.vgearseekbar;

public interface CustomLogicListener {
}
