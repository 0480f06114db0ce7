/*
 * Base for end icon delegates. The constructor keeps the layout and reads its context once, so
 * subclasses can use both fields from construction onward, including inside onAttach.
 */
package app.textinput;

import android.content.Context;

import com.google.android.material.textfield.TextInputLayout;

/**
 * The end icon of a text input layout: its owner installs the icon, its listeners and its click
 * handling in onAttach.
 */
public abstract class EndIconDelegate {
    public final TextInputLayout inputLayout;
    public final Context context;

    protected EndIconDelegate(TextInputLayout inputLayout) {
        this.inputLayout = inputLayout;
        this.context = inputLayout.getContext();
    }

    public abstract void onAttach();
}
