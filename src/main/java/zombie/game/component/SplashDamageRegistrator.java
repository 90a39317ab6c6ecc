/*
 * Passes the same splash-damage receiver to the manager's register method on every pre-process
 * tick, for as long as this component is being updated, rather than registering it only once.
 */
package zombie.game.component;

import zombie.game.UpdateableGameObject;
import zombie.world.ISplashDamageManager;
import zombie.world.ISplashDamageReceiver;

public class SplashDamageRegistrator extends BaseComponent
{
	private final ISplashDamageManager mgr;
	private final ISplashDamageReceiver receiver;

	public SplashDamageRegistrator(UpdateableGameObject parent, ISplashDamageReceiver receiver, ISplashDamageManager mgr)
    {
	    super(parent);
		this.mgr = mgr;
	    this.receiver = receiver;
    }

	@Override
	public PHASE getRunPhase()
	{
		return PHASE.PRE_PROCESS;
	}

	@Override
	public void update(float tickDelta)
	{
		mgr.register(receiver);
	}
}
