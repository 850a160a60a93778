nokey
