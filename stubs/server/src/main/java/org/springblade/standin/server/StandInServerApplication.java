/*
 * Stand-in server: answers the Feign calls that the base-data and sync services make of the platform's other
 * services (system, user, resource, third party, student-work team, dorm stay), from its own tables in the
 * same MariaDB, and signs users in (POST /token). Not the platform's services: a small stand-in for this
 * machine. Start: java -jar stubs/server/target/drarara-stubs-server-1.0.0.jar (port 8100).
 */
package org.springblade.standin.server;

import org.springblade.core.launch.BladeApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class StandInServerApplication {

	public static void main(String[] args) {
		BladeApplication.run("blade-standin", StandInServerApplication.class, args);
	}
}
