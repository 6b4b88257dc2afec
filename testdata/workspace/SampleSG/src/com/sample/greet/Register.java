package com.sample.greet;

import com.renmeno.proobject.dataobject.session.SessionContainer;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * The sample database service: registers the person of its input as a row of table VISITOR through
 * the session of data source "sample"; the run commits or rolls it back.
 */
public class Register {

	public GreetingOut service(Person in) throws SQLException {
		try (PreparedStatement insert = SessionContainer.getInstance().getSession("sample").getConnection()
				.prepareStatement("INSERT INTO VISITOR (NAME, AGE) VALUES (?, ?)")) {
			insert.setString(1, in.getName());
			insert.setObject(2, in.getAge());
			insert.executeUpdate();
		}
		GreetingOut out = new GreetingOut();
		out.setMessage("Registered " + in.getName());
		return out;
	}
}
