package users.davidson.wochristian.tpt_modeling.HardDiskCollision;

 /**
  * Declares no members and has no behaviour of its own.
  */
 class HardDiskCollision$1  {
}
