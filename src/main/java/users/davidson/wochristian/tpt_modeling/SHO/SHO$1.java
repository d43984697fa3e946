package users.davidson.wochristian.tpt_modeling.SHO;

/**
 * Holds no fields or methods.
 */
class SHO$1 {}
