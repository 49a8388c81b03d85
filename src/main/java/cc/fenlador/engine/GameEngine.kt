/*
 * Boots the plugin. onEnable publishes the plugin through the static instance and makes the first
 * world peaceful. It then builds the API and the item, party, queue and adapter handlers, and
 * registers two listeners, six command classes, the lobby nametag and scoreboard providers, and an
 * outgoing proxy channel. onDisable hands shutdown to the API's dispose. The handlers are
 * lateinit, so reading one before onEnable has assigned it throws.
 */
package cc.fenlador.engine

import cc.fenlador.engine.adapter.AdapterHandler
import cc.fenlador.engine.command.EngineDumpCommand
import cc.fenlador.engine.command.ForceSendCommand
import cc.fenlador.engine.command.GameHistoryCommand
import cc.fenlador.engine.command.GameQueueCommand
import cc.fenlador.engine.command.GameQueuePauseCommand
import cc.fenlador.engine.command.GameQueueRankedCommand
import cc.fenlador.engine.engine.LobbyNameTagAdapter
import cc.fenlador.engine.engine.LobbyScoreboardAdapter
import cc.fenlador.engine.item.ItemHandler
import cc.fenlador.engine.listener.DoubleJumpListener
import cc.fenlador.engine.listener.GeneralListener
import cc.fenlador.engine.party.PartyHandler
import cc.fenlador.engine.queue.QueueHandler
import cc.fenlador.engine.util.BungeeUtil
import net.frozenorb.qlib.command.FrozenCommandHandler
import net.frozenorb.qlib.nametag.FrozenNametagHandler
import net.frozenorb.qlib.scoreboard.FrozenScoreboardHandler
import net.frozenorb.qlib.scoreboard.ScoreboardConfiguration
import org.bukkit.Difficulty
import org.bukkit.plugin.java.JavaPlugin

class GameEngine : JavaPlugin()
{
	companion object {
		lateinit var instance: GameEngine
	}

	lateinit var api: GameEngineAPI

	lateinit var itemHandler: ItemHandler

	lateinit var partyHandler: PartyHandler

	lateinit var queueHandler: QueueHandler

	lateinit var adapterHandler: AdapterHandler

	override fun onEnable()
	{
		// Assigned first because AdapterHandler below is given instance rather than this, so
		// instance must already hold this plugin.
		instance = this

		// first() throws NoSuchElementException if no world is loaded, which would abort the rest
		// of enabling.
		server.worlds.first().difficulty = Difficulty.PEACEFUL

		// Built before the log line that reads api.mode; findGameMode always yields BUNKERS.
		this.api = GameEngineAPI(this.findGameMode())
		this.itemHandler = ItemHandler(this)
		this.partyHandler = PartyHandler(this)
		this.queueHandler = QueueHandler(this)
		this.adapterHandler = AdapterHandler(instance)

		server.pluginManager.registerEvents(GeneralListener(this), this)
		server.pluginManager.registerEvents(DoubleJumpListener(this), this)

		logger.info("Loaded Game Engine on ${this.api.mode.displayName}.")

		FrozenCommandHandler.registerClass(EngineDumpCommand::class.java)
		FrozenCommandHandler.registerClass(ForceSendCommand::class.java)
		FrozenCommandHandler.registerClass(GameHistoryCommand::class.java)
		FrozenCommandHandler.registerClass(GameQueueCommand::class.java)
		FrozenCommandHandler.registerClass(GameQueuePauseCommand::class.java)
		FrozenCommandHandler.registerClass(GameQueueRankedCommand::class.java)

		val configuration = ScoreboardConfiguration()
		configuration.titleGetter = LobbyScoreboardAdapter.LobbyTitleGetter
		configuration.scoreGetter = LobbyScoreboardAdapter.LobbyScoreGetter

		FrozenNametagHandler.registerProvider(LobbyNameTagAdapter)
		FrozenScoreboardHandler.setConfiguration(configuration)
		// Bukkit refuses plugin messages on a channel not registered as outgoing, so this must
		// happen before anything sends on PROXY_CHANNEL.
		server.messenger.registerOutgoingPluginChannel(this, BungeeUtil.PROXY_CHANNEL)
	}

	override fun onDisable()
	{
		// Needs onEnable to have reached the api assignment, or the lateinit access throws.
		this.api.dispose()
	}

	private fun findGameMode(): GameEngineAPI.GameMode
	{
		return GameEngineAPI.GameMode.BUNKERS
	}
}
