package zombie.game.component;

import com.google.inject.Inject;

import zombie.game.PhasedUpdatable;
import zombie.game.UpdateableGameObject;
import zombie.maths.AaRect;
import zombie.maths.Vector2;
import zombie.world.IDynamicsManager;

/**
 * Every update, this component updates a rectangle at the parent's location with the specified
 * dimensions and registers it with an {@link IDynamicsManager}.
 */
public class AARectRegistrarComponent extends BaseComponent {

	/**
	 * The dimensions and rectangle are allocated once and reused, so updates allocate nothing;
	 * initialise copies the size into dimensions.
	 */
	private final IDynamicsManager manager;
	private final Vector2 dimensions = new Vector2();
	private final AaRect rect = new AaRect();
	private int flags;

	/**
	 * The injected constructor leaves parent unset, so initialise must run before the first
	 * update.
	 */
	@Inject
	public AARectRegistrarComponent(IDynamicsManager dynamics) {
	    this.manager = dynamics;
    }
	public AARectRegistrarComponent(UpdateableGameObject parent, Vector2 size, IDynamicsManager dynamics, int flags) {
		this(dynamics);
	    initialise(parent, size, flags);
    }

	/**
	 * Must be called before any other methods.
	 *
	 * @param parent The owner object.
	 * @param size The size of the bounding rectangle.
	 * @param flags The flags for the registered rectangle, determining how it will interact with
	 *              other dynamic objects in the {@link IDynamicsManager}.
	 */
	public void initialise(UpdateableGameObject parent, Vector2 size, int flags) {
	    this.parent = parent;
		dimensions.initialise(size);
		this.flags = flags;
	}

	@Override
	public PHASE getRunPhase() {

		return PhasedUpdatable.PHASE.PRE_PROCESS;
	}

	@Override
	public void update(float tickDelta) {

		// The rectangle is rebuilt from the parent's current location every update so that it
		// follows the parent's movement.
		rect.Initialise(parent.getLocationByRef(), dimensions.values[0], dimensions.values[1]);
		manager.registerDynamic(parent, rect, flags);
	}
}
