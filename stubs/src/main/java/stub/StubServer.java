// Stand-in for a Minecraft server running Bukkit plugins, not the real one: it loads plugin jars, then reads console lines.
package stub;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.projectiles.ProjectileSource;
import org.yaml.snakeyaml.Yaml;

public class StubServer implements Server, PluginManager, CommandSender {
	private final PrintStream out;
	private final Map<String, Human> players = new LinkedHashMap<>();
	private final Map<String, World> worlds = new LinkedHashMap<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();

	public static void main(String[] args) throws Exception {
		StubServer server = new StubServer(System.out, args);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			try {
				server.run(line);
			} catch (Exception e) {
				System.out.println(e);
			}
		}
	}

	public StubServer(PrintStream out, String... plugins) throws Exception {
		this.out = out;
		Bukkit.setServer(this);
		for (String path : plugins) {
			ClassLoader loader = new URLClassLoader(new URL[] { new File(path).toURI().toURL() }, getClass().getClassLoader());
			Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
			for (Object name : ((Map<?, ?>) description.get("commands")).keySet())
				commands.put((String) name, new PluginCommand((String) name));
			JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
			plugin.init(new File("plugins", (String) description.get("name")));
			plugin.onEnable();
		}
	}

	/** Runs one console line: join, die, or a plugin command. */
	public void run(String line) throws Exception {
		String[] words = line.trim().split("\\s+");
		if (words[0].equals("join")) {
			World world = worlds.computeIfAbsent(words[2], name -> () -> name);
			players.put(words[1], new Human(words[1], new Location(world, Integer.parseInt(words[3]), 0, Integer.parseInt(words[4]))));
		} else if (words[0].equals("die")) {
			die(players.get(words[1]), DamageCause.valueOf(words[2].toUpperCase()), words.length > 3 ? words[3] : null);
		} else if (commands.containsKey(words[0])) {
			// The lookup uses exact case, while Bukkit lowercases the label first.
			PluginCommand command = commands.get(words[0]);
			// The boolean from onCommand is ignored, whereas Bukkit sends the plugin.yml usage
			// text when it is false.
			command.getExecutor().onCommand(this, command, words[0], Arrays.copyOfRange(words, 1, words.length));
		} else
			out.println("Unknown command.");
	}

	private void die(Human victim, DamageCause cause, String damagerName) throws Exception {
		Entity damager = null;
		if (damagerName != null) {
			EntityType type = players.containsKey(damagerName) ? null : EntityType.valueOf(damagerName.toUpperCase());
			damager = type == null ? players.get(damagerName) : new Mob(type, type.name().charAt(0) + type.name().substring(1).toLowerCase(), victim.getLocation());
			if (cause == DamageCause.PROJECTILE)
				damager = new Shot((ProjectileSource) damager, victim.getLocation());
		}
		victim.lastDamage = damager == null ? new EntityDamageEvent(victim, cause) : new EntityDamageByEntityEvent(damager, victim, cause);
		// The starting message is always the name plus " died", where the server would give text
		// for the cause.
		PlayerDeathEvent event = new PlayerDeathEvent(victim, victim.getName() + " died");
		for (Map.Entry<Listener, Method> handler : handlers)
			if (handler.getValue().getParameterTypes()[0].isInstance(event))
				handler.getValue().invoke(handler.getKey(), event);
		// The message goes to every joined player without checking the death-message game rule,
		// which the Bukkit server applies.
		if (event.getDeathMessage() != null && !event.getDeathMessage().isEmpty())
			for (Player player : players.values())
				player.sendMessage(event.getDeathMessage());
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods())
			if (method.isAnnotationPresent(EventHandler.class))
				handlers.add(Map.entry(listener, method));
		handlers.sort(Comparator.comparing((Map.Entry<Listener, Method> handler) -> handler.getValue().getAnnotation(EventHandler.class).priority()));
	}

	@Override
	public Collection<? extends Player> getOnlinePlayers() {
		return players.values();
	}

	@Override
	public List<World> getWorlds() {
		return new ArrayList<>(worlds.values());
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	@Override
	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}

	@Override
	public void sendMessage(String message) {
		out.println(message);
	}

	@Override
	public String getName() {
		return "CONSOLE";
	}

	private static class Mob implements Entity, ProjectileSource {
		private final EntityType type;
		private final String name;
		private final Location location;
		EntityDamageEvent lastDamage;

		Mob(EntityType type, String name, Location location) {
			this.type = type;
			this.name = name;
			this.location = location;
		}

		public EntityType getType() {
			return type;
		}

		public String getName() {
			return name;
		}

		public Location getLocation() {
			return location;
		}

		public World getWorld() {
			return location.getWorld();
		}

		public EntityDamageEvent getLastDamageCause() {
			return lastDamage;
		}

		public void sendMessage(String message) {
		}
	}

	private class Human extends Mob implements Player {
		Human(String name, Location location) {
			super(EntityType.PLAYER, name, location);
		}

		public String getDisplayName() {
			return getName();
		}

		/**
		 * Prints to the output stream with the receiver's name in brackets, instead of sending to
		 * a client as Bukkit does.
		 */
		@Override
		public void sendMessage(String message) {
			out.println("[" + getName() + "] " + message);
		}
	}

	private static class Shot extends Mob implements Arrow {
		private final ProjectileSource shooter;

		Shot(ProjectileSource shooter, Location location) {
			super(EntityType.ARROW, "Arrow", location);
			this.shooter = shooter;
		}

		public ProjectileSource getShooter() {
			return shooter;
		}
	}
}
