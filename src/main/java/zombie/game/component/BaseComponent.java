/*
 * Shared base for phased components, holding the owning object that subclasses read and move each
 * update.
 */
package zombie.game.component;

import zombie.game.PhasedUpdatable;
import zombie.game.UpdateableGameObject;

public abstract class BaseComponent implements PhasedUpdatable {

    protected UpdateableGameObject parent;

    public BaseComponent(UpdateableGameObject parent) {
        this.parent = parent;
    }

    public BaseComponent() {

    }
}
