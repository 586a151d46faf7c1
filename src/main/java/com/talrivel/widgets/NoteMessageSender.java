package com.talrivel.widgets;

public class NoteMessageSender implements ValueWidget {
	
	private ValueWidget.ValueChangeListener listener;
	
	/**
	 * Returns false and sends nothing when no listener is set.
	 */
	public boolean sendNoteOn(int note) {
		boolean sent = false;
		if (listener != null) {
			// Three two-digit lowercase hex bytes, so note 60 sends "90 3c 5a".
			String message = String.format("%02x %02x %02x", 0x90, note, 0x5a);
			this.listener.onValueChanged(this, message);
			sent = true;
		}
		return sent;
	}
	
	public boolean sendNoteOff(int note) {
		boolean sent = false;
		if (listener != null) {
			String message = String.format("%02x %02x %02x", 0x80, note, 0x5a);
			this.listener.onValueChanged(this, message);
			sent = true;
		}
		return sent;
	}
	
	/**
	 * Messages go out as values of this widget, which has no name and keeps no value of its own.
	 */
	@Override
	public String getName() {
		return null;
	}
	
	@Override
	public String getValue() {
		return null;
	}
	
	@Override
	public void setChangeValueListener(ValueChangeListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void setValue(String value) {
	}
}
