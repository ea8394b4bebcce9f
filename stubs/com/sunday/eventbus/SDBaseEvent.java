// Stand-in for the sunday event bus's SDBaseEvent (com.sunday.eventbus, no registry serves it): an
// event that carries a tag, the ordinal of the app's EnumEventTag.
package com.sunday.eventbus;

public class SDBaseEvent {

	private final int tagInt;

	public SDBaseEvent(int tagInt) {
		this.tagInt = tagInt;
	}

	public int getTagInt() {
		return tagInt;
	}
}
