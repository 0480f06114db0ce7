package app.flashcard.effect;

/**
 * The flash card effect controller a pre-edit plugin holds and shares through
 * LorraDexPrePluginManger; EffectPreController is the one that implements it.
 */
public interface EffectCardHost {
}
