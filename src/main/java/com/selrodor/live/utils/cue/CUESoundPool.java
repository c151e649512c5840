/*
 * Keeps one shared SoundPool that holds the four trivia sound effects, all state being static.
 * init must run first; it loads each effect and records its sample id. play restarts a given
 * effect, keeping the latest stream id per effect so the previous one can be stopped, and stop
 * halts the last stream of every effect.
 */
package com.selrodor.live.utils.cue;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.SparseIntArray;

import androidx.annotation.IntDef;

import com.selrodor.live.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CUESoundPool {

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TRIVIA_INSTRUCTION_TIMEOUT, TRIVIA_COUNTDOWN, TRIVIA_ANSWER_CORRECT, TRIVIA_ANSWER_INCORRECT})
    public @interface CUEEffect { }

    public static final int TRIVIA_INSTRUCTION_TIMEOUT = 1;
    public static final int TRIVIA_COUNTDOWN = 2;
    public static final int TRIVIA_ANSWER_CORRECT = 3;
    public static final int TRIVIA_ANSWER_INCORRECT = 4;

    public static final int[] EFFECTS = {TRIVIA_INSTRUCTION_TIMEOUT, TRIVIA_COUNTDOWN, TRIVIA_ANSWER_CORRECT, TRIVIA_ANSWER_INCORRECT};
    /**
     * Maps each effect constant to its raw audio resource, and init loads every entry of EFFECTS
     * from here.
     */
    public static final SparseIntArray EFFECT_RESOURCES = new SparseIntArray();
    static {
        EFFECT_RESOURCES.put(TRIVIA_INSTRUCTION_TIMEOUT, R.raw.cue_rules_countdown);
        EFFECT_RESOURCES.put(TRIVIA_COUNTDOWN, R.raw.cue_question_countdown);
        EFFECT_RESOURCES.put(TRIVIA_ANSWER_CORRECT, R.raw.cue_answer_correct);
        EFFECT_RESOURCES.put(TRIVIA_ANSWER_INCORRECT, R.raw.cue_answer_incorrect);
    }

    public static SoundPool sSoundPool = null;
    public static SparseIntArray sSoundEffects = new SparseIntArray();
    /**
     * Keyed by effect, and read as 0 when the effect has never been played.
     */
    public static SparseIntArray sSoundPlaylist = new SparseIntArray(); //store here actual stream id to stop it later

    public static void init(Context c) {
        // Repeat calls do nothing, so the effects are loaded only once.
        if (sSoundPool != null) {
            return;
        }

        AudioAttributes attr = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        sSoundPool = new SoundPool.Builder().setAudioAttributes(attr).build();

        for (int effect : EFFECTS) {
            int resId = EFFECT_RESOURCES.get(effect);
            // SoundPool.load works asynchronously, so a play made straight after init may produce
            // no sound.
            int id = sSoundPool.load(c, resId, 1);
            sSoundEffects.put(effect, id);
        }
    }

    public static void play(@CUEEffect int effect, boolean loop) {
        int id = sSoundEffects.get(effect);
        int streamId = sSoundPlaylist.get(effect);
        // Stops the effect's previous stream, so an effect never overlaps itself.
        if (streamId > 0) {
            sSoundPool.stop(streamId);
        }

        // A loop count of -1 repeats until stopped and 0 plays once; play returns 0 on failure, so
        // nothing is stopped next time.
        streamId = sSoundPool.play(id, 1F, 1F, 1, loop ? -1 : 0, 1F);

        sSoundPlaylist.put(effect, streamId);
    }

    public static void stop() {
        // The stored ids stay in sSoundPlaylist after stopping, and the next play stops the old
        // stream again, which SoundPool allows.
        for (int effect : EFFECTS) {
            int streamId = sSoundPlaylist.get(effect);
            if (streamId > 0) {
                sSoundPool.stop(streamId);
            }
        }
    }
}
