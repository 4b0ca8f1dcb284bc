/*
 * A JPA entity for the wyl_lives table. Each field maps to a column and id marks the primary key.
 * The getters and setters let the persistence provider and callers read and write rows. Nothing
 * here bounds lives or checks the permission text.
 */
package me.Lorlenor.WatchYourLives.Database;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * One row a player: the lives left and the rank permission they were counted from.
 */
@Entity
@Table(name = "wyl_lives")
public class Database {

	@Id
	private int id;

	private String playerName;

	private int lives;

	private String permission;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPlayerName() {
		return playerName;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	public int getLives() {
		return lives;
	}

	public void setLives(int lives) {
		this.lives = lives;
	}

	public String getPermission() {
		return permission;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}
}
