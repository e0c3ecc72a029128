package com.dormevo.melnobex.bean;

/** Friend bean which used to store a friend's or an invitation's name and email. */
public class Friend {

	// friend name
	private String name;
	// friend email
	private String email;

	public Friend() {
	}

	public String getName() {
		return name;
	}

	public String getEmail() {
		return email;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	@Override
	public String toString() {
		return "Friend{" + "name='" + name + '\'' + ", email='" + email + '\'' + '}';
	}
}
