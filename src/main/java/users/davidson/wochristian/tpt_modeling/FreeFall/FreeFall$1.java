package users.davidson.wochristian.tpt_modeling.FreeFall;

/**
 * Holds no fields or methods.
 */
class FreeFall$1 {
}
