package users.davidson.wochristian.tpt_modeling.FreeFall3D;

/**
 * Empty class with no fields or methods.
 */
class FreeFall3D$1 {}
