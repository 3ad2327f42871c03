package com.wq.emoj;

/**
 * One emoji of the "emoji" asset: its drawable id, its "[code]" text and its drawable name.
 */
public class ChatEmoji {

	private int id;
	private String character;
	private String faceName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCharacter() {
		return character;
	}

	public void setCharacter(String character) {
		this.character = character;
	}

	public void setFaceName(String faceName) {
		this.faceName = faceName;
	}
}
