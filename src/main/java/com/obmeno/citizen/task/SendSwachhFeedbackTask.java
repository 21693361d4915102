/*
 * Posts the survey answers with the participant's details through WebService.sendSwachhFeedback
 * and keeps the answer for getResult. setParticipant and setQuestions fill the fields the call
 * reads, and those fields stay null until set.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.model.SwachhQuestions;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.SimpleResult;

import java.util.List;

/**
 * Sends the Swachh Survekshan answers with the participant's name, email and phone.
 */
public class SendSwachhFeedbackTask extends NetworkTask {
	private SimpleResult result;
	private String name, email, phone;
	private List<SwachhQuestions> questions;

	public SendSwachhFeedbackTask(Context context, NetworkTaskListener listener,
			String message, boolean showProgress) {
		super(context, message, listener, showProgress);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			result = new WebService().sendSwachhFeedback(name, email, phone, questions);
			// A null answer throws here and is caught below as a failure, so the result is false.
			return result.isSuccess();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public SimpleResult getResult() {
		return result;
	}

	/**
	 * All three fields are replaced together on each call.
	 */
	public void setParticipant(String name, String email, String phone) {
		this.name = name;
		this.email = email;
		this.phone = phone;
	}

	public void setQuestions(List<SwachhQuestions> questions) {
		this.questions = questions;
	}
}
