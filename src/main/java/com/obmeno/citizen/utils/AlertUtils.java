/*
 * Static helpers that show modal alerts, a text-input dialog and snackbars. Each alert builder
 * falls back to a dismiss-only listener for any button given a null listener, so that button still
 * closes its dialog. The shorter snackbar overloads all feed the five-argument version, filling in
 * a long duration, an "Undo" label or no action.
 */
package com.obmeno.citizen.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.obmeno.citizen.R;
import com.google.android.material.snackbar.Snackbar;

public class AlertUtils extends AlertDialog {

	protected AlertUtils(Context context) {
		super(context);
	}

	public static void showAlert(String message, Context context) {
		// Uses the app's OK string as the button label, with the dismiss-only listener.
		showAlert(message, context.getString(R.string.ok), null, context);
	}

	public static void showAlert(String message, DialogInterface.OnClickListener clickListener, Context context) {
		showAlert(message, context.getString(R.string.ok), clickListener, context);
	}

	public static void showAlert(String message, String positive, DialogInterface.OnClickListener clickListener, Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Not cancelable, so back or a touch outside leaves it open and the user must press the
		// button.
		builder.setCancelable(false);
		builder.setMessage(message);
		if (clickListener != null) {
			builder.setPositiveButton(positive, clickListener);
		} else {
			builder.setPositiveButton(positive, getDismissListener());
		}
		AlertDialog alert = builder.create();
		alert.show();
	}

	public static void showAlertWithYesNo(String message, String positive, DialogInterface.OnClickListener positiveListener,
										  String negative, DialogInterface.OnClickListener negativeListener, Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false);
		builder.setMessage(message);
		if (positiveListener != null) {
			builder.setPositiveButton(positive, positiveListener);
		} else {
			builder.setPositiveButton(positive, getDismissListener());
		}
		// Each button falls back to dismissing on its own, so either listener may be null.
		if (negativeListener != null) {
			builder.setNegativeButton(negative, negativeListener);
		} else {
			builder.setNegativeButton(negative, getDismissListener());
		}
		AlertDialog alert = builder.create();
		alert.show();
	}

	private static DialogInterface.OnClickListener getDismissListener() {
		// A new listener object is made on each call; it only dismisses the dialog.
		DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface di, int position) {
				di.dismiss();
			}
		};
		return dismissListener;
	}

	/*Dialog box with input box*/
	public interface inputAlertDialogInterface{
		void onDialogPositiveClickListener(DialogInterface dialog, String userInput);
		void onDialogNegativeClickListener(DialogInterface dialog);
	}

	/**
	 * Builds a framework AlertDialog rather than the AppCompat one used above, titled with the
	 * message and holding one EditText of the given input type. Cancelable is left at its default,
	 * so back can close the dialog without either callback firing.
	 */
	public static void showInputAlert(Context context, String message, String positive, String negative,
									  final inputAlertDialogInterface inputAlertDialogInterface, int inputType) {
		android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(context);
		dialog.setTitle(message);
		final EditText input = new EditText(context);
		input.setInputType(inputType);
		dialog.setView(input);
		if (inputAlertDialogInterface != null) {
			dialog.setPositiveButton(positive, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Reads the typed text only at click time, so the callback gets the field's
					// final contents, which may be empty.
					inputAlertDialogInterface.onDialogPositiveClickListener(dialog, input.getText().toString());
				}
			});
			dialog.setNegativeButton(negative, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					inputAlertDialogInterface.onDialogNegativeClickListener(dialog);
				}
			});
		} else {
			// With no callback object, both buttons throw away the typed input.
			dialog.setPositiveButton(positive, getDismissListener());
			dialog.setNegativeButton(negative, getDismissListener());
		}
		dialog.show();

	}

	public static void showInputAlert(Context context, String message, String positive, String negative,
										  final inputAlertDialogInterface inputAlertDialogInterface ){
		// Defaults to plain text input.
		showInputAlert(context, message, positive, negative, inputAlertDialogInterface, InputType.TYPE_CLASS_TEXT);
		}

	public static void showSnackBar(View view, String msg, String actionButton, View.OnClickListener clickListener, int length) {
		Snackbar snackbar = Snackbar.make(view, msg, length);
		// The action is attached only when both the label and the listener are given, while the
		// green action colour is set either way and shows only when there is an action.
		if (actionButton != null && clickListener != null) {
			snackbar.setAction(actionButton, clickListener);
		}
		snackbar.setActionTextColor(Color.GREEN);
		snackbar.show();
	}

	public static void showSnackBar(View view, String msg, String actionButton, View.OnClickListener clickListener) {
		// Long duration by default.
		showSnackBar(view, msg, actionButton, clickListener, Snackbar.LENGTH_LONG);
	}

	public static void showSnackBar(View view, String msg, View.OnClickListener clickListener) {
		// Labels the action "Undo"; a null listener leaves the snackbar without an action.
		showSnackBar(view, msg, "Undo", clickListener);
	}

	public static void showSnackBar(View view, String msg, int length) {
		// The nulls skip the action, giving a plain message of the given length.
		showSnackBar(view, msg, null, null, length);
	}
}
