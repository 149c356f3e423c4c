/*
 * Built through the nested Builder, which collects texts, hints, flags and listeners; create()
 * inflates custom_dialog, shows or hides each part according to what was set, and wires the
 * buttons. The Builder also keeps the two inputs made by its latest create(), so getPhone and
 * getContent read live text from that dialog while it is open.
 */
package com.learning.hz.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.learning.hz.R;

/**
 * Frameless dialog with a title, a message or up to two inputs, and negative/positive buttons.
 * A button click only calls its listener with this dialog and BUTTON_POSITIVE/BUTTON_NEGATIVE;
 * the listener dismisses the dialog itself.
 */
public class CustomDialog extends Dialog {

    /**
     * The theme id sets the window style; create() always passes R.style.mydialog.
     */
    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String hint;
        private String contentHint;
        /**
         * When either input flag is set the message is hidden, even if one was given.
         */
        private boolean isEditText;
        private boolean isTwoEditText;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * Assigned by create(); a builder used twice points at the latest dialog's inputs.
         */
        private EditText etPhone;
        private EditText etContent;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int title) {
            // Resource ids are turned into text at once, using the builder's context.
            this.title = context.getString(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int message) {
            this.message = context.getString(message);
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Button text is taken only as a resource id; a button whose setter is never called stays
         * hidden.
         */
        public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
            this.positiveText = context.getString(text);
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
            this.negativeText = context.getString(text);
            this.negativeListener = listener;
            return this;
        }

        /** Shows the first input (a phone number). */
        public Builder setIsEditText(boolean isEditText) {
            this.isEditText = isEditText;
            return this;
        }

        /** Shows the second input. */
        public Builder setIsTwoEditText(boolean isTwoEditText) {
            this.isTwoEditText = isTwoEditText;
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder setContentHint(String contentHint) {
            this.contentHint = contentHint;
            return this;
        }

        /** The current text of the first input, "" before create(). */
        public String getPhone() {
            return etPhone == null ? "" : etPhone.getText().toString();
        }

        /** The current text of the second input, "" before create(). */
        public String getContent() {
            return etContent == null ? "" : etContent.getText().toString();
        }

        public CustomDialog create() {
            // Each call makes a new dialog and layout, so two calls give two independent dialogs
            // and the builder only remembers the second one's inputs.
            final CustomDialog dialog = new CustomDialog(context, R.style.mydialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.custom_dialog, null);
            TextView tvTitle = layout.findViewById(R.id.tv_dialog_title);
            TextView tvMessage = layout.findViewById(R.id.tv_dialog_message);
            etPhone = layout.findViewById(R.id.et_dialog_phone);
            etContent = layout.findViewById(R.id.et_dialog_content);
            if (title != null) {
                tvTitle.setText(title);
            } else {
                // Without a title the view is removed from the layout rather than left empty.
                tvTitle.setVisibility(View.GONE);
            }
            // Example: with a message set and isEditText true, the message is hidden and the phone
            // input shown instead.
            if (message != null && !isEditText && !isTwoEditText) {
                tvMessage.setText(message);
            } else {
                tvMessage.setVisibility(View.GONE);
            }
            etPhone.setVisibility(isEditText ? View.VISIBLE : View.GONE);
            // A null hint simply leaves the input without a hint.
            etPhone.setHint(hint);
            etContent.setVisibility(isTwoEditText ? View.VISIBLE : View.GONE);
            etContent.setHint(contentHint);
            setButton(dialog, layout.findViewById(R.id.btn_dialog_positive), positiveText,
                    positiveListener, DialogInterface.BUTTON_POSITIVE);
            setButton(dialog, layout.findViewById(R.id.btn_dialog_negative), negativeText,
                    negativeListener, DialogInterface.BUTTON_NEGATIVE);
            // The layout is attached only here, so the dialog's content is fixed once create()
            // returns.
            dialog.setContentView(layout);
            return dialog;
        }

        private void setButton(final CustomDialog dialog, TextView button, String text,
                               final DialogInterface.OnClickListener listener, final int which) {
            // The text decides whether the button exists: with none it is hidden, whatever
            // listener was given.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener the button does nothing and the dialog stays open, since
                    // nothing here dismisses it.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
            });
        }
    }
}
