/*
 * Submits one participation entry to the web service. Callers fill the text fields and the
 * optional media path fields through the setters, then doInBackground sends all of them in a
 * single WebService.Sendparticipate call. The returned SimpleParticpateResult is kept in a field
 * so callers can read it through getResult, and the Boolean tells whether the service reported
 * success. Any exception is printed and becomes false, and result then keeps whatever it held
 * before, which is null on a first run.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.SimpleParticpateResult;

public class ParticpateTask extends NetworkTask{

	/**
	 * Holds the response of the last completed call; null until doInBackground has assigned it.
	 */
	private SimpleParticpateResult result;
	/**
	 * Every field here starts null, including the explicitly initialised media ones, so any value
	 * whose setter is not called reaches the web service call as null.
	 */
	private String participate_name, gender,age,address,city,profession,contact_number,audio_description,
	short_film_url,short_film_description,audio=null,street_play_url,street_play_description,
	poster_description,poster=null,painting_description,painting=null,participant_photo=null;

	
	/**
	 * Passes progressMessage and the listener to NetworkTask in the order that constructor
	 * expects, which differs from this constructor's own parameter order.
	 */
	public ParticpateTask(Context context, NetworkTaskListener networkTaskListener,
			String progressMessage, boolean showProgressDialog) {
		super(context, progressMessage, networkTaskListener, showProgressDialog);
	}

	/**
	 * Replaces the listener given at construction; networkTaskListener is a field inherited from
	 * NetworkTask.
	 */
	public void setListener(NetworkTaskListener networkTaskListener) {
		this.networkTaskListener = networkTaskListener;
	}

	@Override
	protected Boolean doInBackground(String... arg0) {
		try {
			// Arguments are positional and must match the WebService method: audio and
			// participant_photo follow the short film fields, then come painting, poster and
			// street play, with the street play description passed before its URL.
			result = new WebService().Sendparticipate( participate_name, gender,age,address,city,profession,
					contact_number,audio_description,short_film_url,short_film_description,audio,participant_photo,
					painting_description,painting,poster_description,poster,street_play_description,street_play_url);
			// A null result would throw here, and the general catch below turns that into false.
			return result.isSuccess();
		} catch (NetworkException e) {
			
			// NetworkException is caught ahead of Exception, but both only print the stack trace,
			// so the caller learns of the failure only through the false return.
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after an exception; the task then reports failure with no new result.
		return false;
	}

	public SimpleParticpateResult getResult() {
		return result;
	}
	
	public String getParticipate_name() {
		return participate_name;
	}

	public void setParticipate_name(String participate_name) {
		this.participate_name = participate_name;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getProfession() {
		return profession;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public String getContact_number() {
		return contact_number;
	}

	public void setContact_number(String contact_number) {
		this.contact_number = contact_number;
	}

	public String getAudio_description() {
		return audio_description;
	}

	public void setAudio_description(String audio_description) {
		this.audio_description = audio_description;
	}

	public String getShort_film_url() {
		return short_film_url;
	}

	public void setShort_film_url(String short_film_url) {
		this.short_film_url = short_film_url;
	}

	public String getShort_film_description() {
		return short_film_description;
	}

	public void setShort_film_description(String short_film_description) {
		this.short_film_description = short_film_description;
	}

	public String getAudio() {
		return audio;
	}

	public void setAudio(String audio) {
		this.audio = audio;
	}

	public String getStreet_play_url() {
		return street_play_url;
	}

	public void setStreet_play_url(String street_play_url) {
		this.street_play_url = street_play_url;
	}

	public String getStreet_play_description() {
		return street_play_description;
	}

	public void setStreet_play_description(String street_play_description) {
		this.street_play_description = street_play_description;
	}

	public String getPoster() {
		return poster;
	}

	public void setPoster(String poster) {
		this.poster = poster;
	}

	public String getPoster_description() {
		return poster_description;
	}

	public void setPoster_description(String poster_description) {
		this.poster_description = poster_description;
	}

	public String getPainting() {
		return painting;
	}

	public void setPainting(String painting) {
		this.painting = painting;
	}

	public String getPainting_description() {
		return painting_description;
	}

	public void setPainting_description(String painting_description) {
		this.painting_description = painting_description;
	}

	public String getParticipant_photo() {
		return participant_photo;
	}

	public void setParticipant_photo(String participant_photo) {
		this.participant_photo = participant_photo;
	}
	
	
	
}
