/*
 * Stand-in for the Bukkit API: damage with no entity behind it, such as a fall.
 */
package org.bukkit.event.entity;

public class EntityDamageEvent {
}
