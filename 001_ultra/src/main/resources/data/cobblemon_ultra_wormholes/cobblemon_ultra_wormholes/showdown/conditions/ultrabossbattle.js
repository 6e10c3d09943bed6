{
  name: "ultrabossbattle",
  onStart(pokemon) {
    this.add('-start', pokemon, 'ultrabossbattle', '[silent]');
  },
  onDamagePriority: -100,
  onDamage(damage, target, source, effect) {
    if (damage > 0) {
      this.addSplit(target.side.id, ['-ultrabossdamage', target, damage], ['-ultrabossdamage', target, damage]);
    }
    return Math.min(damage, target.hp - 1);
  }
}
