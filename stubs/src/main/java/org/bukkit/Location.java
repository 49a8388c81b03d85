/* Stand-in for the Bukkit 1.7.10 API (not served by any registry): only the members the plug-in and the other stand-ins call. */
package org.bukkit;

import org.bukkit.util.Vector;

public class Location implements Cloneable {
    private World world;
    private double x, y, z;
    private float yaw, pitch;

    public Location(World world, double x, double y, double z) {
        this(world, x, y, z, 0, 0);
    }

    public Location(World world, double x, double y, double z, float yaw, float pitch) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public World getWorld() { return world; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public float getYaw() { return yaw; }
    public float getPitch() { return pitch; }
    public void setY(double y) { this.y = y; }

    public Location add(Vector vector) {
        x += vector.getX();
        y += vector.getY();
        z += vector.getZ();
        return this;
    }

    /**
     * The unit vector the location faces, from its yaw and pitch (degrees, as Minecraft measures them).
     */
    public Vector getDirection() {
        double rotX = Math.toRadians(yaw), rotY = Math.toRadians(pitch);
        double xz = Math.cos(rotY);
        return new Vector(-xz * Math.sin(rotX), -Math.sin(rotY), xz * Math.cos(rotX));
    }

    @Override
    public Location clone() {
        return new Location(world, x, y, z, yaw, pitch);
    }

    /**
     * Worlds match here by name, unlike Bukkit, which compares the World objects with equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Location)) return false;
        Location other = (Location) obj;
        String name = world == null ? null : world.getName(), otherName = other.world == null ? null : other.world.getName();
        return (name == null ? otherName == null : name.equals(otherName)) && x == other.x && y == other.y && z == other.z
                && yaw == other.yaw && pitch == other.pitch;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(world == null ? null : world.getName(), x, y, z, yaw, pitch);
    }

    /**
     * Only the world name and x, y, z to one decimal, unlike Bukkit's Location{world=...} form,
     * which lists pitch and yaw too.
     */
    @Override
    public String toString() {
        return String.format("%s %.1f, %.1f, %.1f", world == null ? "?" : world.getName(), x, y, z);
    }
}
