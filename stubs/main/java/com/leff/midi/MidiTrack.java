// Stand-in for the MidiTrack class of the published MIDI-file library com.leff.midi, which is not
// served here. It keeps only what the project calls.
package com.leff.midi;

import com.leff.midi.event.MidiEvent;
import com.leff.midi.event.NoteOff;
import com.leff.midi.event.NoteOn;

import java.util.ArrayList;
import java.util.List;

import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

/**
 * The events of one track in tick order. The end-of-track marker is not an event here.
 */
public class MidiTrack {

    private static final int META_END_OF_TRACK = 0x2F;

    private final List<MidiEvent> mEvents = new ArrayList<>();

    MidiTrack(Track track) {
        for (int i = 0; i < track.size(); i++) {
            final javax.sound.midi.MidiEvent event = track.get(i);
            final MidiMessage message = event.getMessage();
            final long tick = event.getTick();
            if (message instanceof MetaMessage && ((MetaMessage) message).getType() == META_END_OF_TRACK) {
                continue;
            }
            if (message instanceof ShortMessage) {
                final ShortMessage shortMessage = (ShortMessage) message;
                if (shortMessage.getCommand() == ShortMessage.NOTE_ON) {
                    mEvents.add(new NoteOn(tick, shortMessage.getData1(), shortMessage.getData2()));
                    continue;
                }
                if (shortMessage.getCommand() == ShortMessage.NOTE_OFF) {
                    mEvents.add(new NoteOff(tick, shortMessage.getData1(), shortMessage.getData2()));
                    continue;
                }
            }
            mEvents.add(new MidiEvent(tick));
        }
    }

    /**
     * The tick of the last event, 0 for a track without events.
     */
    public long getLengthInTicks() {
        return mEvents.isEmpty() ? 0 : mEvents.get(mEvents.size() - 1).getTick();
    }

    public int getEventCount() {
        return mEvents.size();
    }

    public List<MidiEvent> getEvents() {
        return mEvents;
    }
}
