/*
 * Simulates a grid of nodes whose 2D offsets are the output: each interior node is pulled to rest
 * by its own damped spring and toward neighbouring offsets, while border nodes stay pinned at
 * zero. Velocity is added at once by addGaussianForce or addFieldForce, or spread over
 * impulseDuration when active is set and update runs. update integrates in fixed 1/120 s steps
 * through accumulator.
 */
package app.gldraw;

import com.bumptech.glide.e_2;

/**
 * 弹簧晶格：网格节点之间以弹簧相连，边界节点固定不动
 */
public final class SpringLattice {

    // ================================================================
    // 内部常量（由构造函数动态计算）
    // ================================================================

    // 弹簧晶格行数
    public final int ROWS;

    // 弹簧晶格列数
    public final int COLUMNS;

    // 节点总数（行列网格交点数）
    public final int NODE_COUNT;

    // 物理步长 1/120s
    private static final float PHYSICS_DT = 1f / 120f;

    // ================================================================
    // 可配置参数
    // ================================================================

    // 弹簧自然振荡频率（Hz）
    public float frequency = 0.8f;

    // 相邻节点之间的弹簧耦合系数
    public float forceScale = 60f;

    // 阻尼系数
    public float damping = 2f;

    // 质量
    public float mass = 1f;

    // 最大位移
    public float maxDisplacement = 0.3f;

    // addFieldForce 后速度的上限（防模拟发散）
    public float maxForce = 150f;

    // 速度衰减时间常数（秒）：速度在此时间内衰减至 1/10，≤0 时每步清零
    public float decayTime = 3f;

    // 自定义震荡场权重（长度须等于 NODE_COUNT）
    public float[] weights = null;

    // 是否正在逐帧施加渐进冲量
    public boolean active = false;

    // 渐进冲量的总力 X
    public float impulseForceX = 0f;

    // 渐进冲量的总力 Y
    public float impulseForceY = 0f;

    // 渐进冲量持续时间（秒）
    public float impulseDuration = 0f;

    // 渐进冲量已进行的时间（秒）
    public float impulseElapsed = 0f;

    // 上一次施加时的缓动进度
    public float impulseProgress = 0f;

    // reset 时恢复为 5
    public int impulseTicks = 5;

    // ================================================================
    // 运行时状态
    // ================================================================

    // 弹簧偏移量 x
    public final float[] offsetX;

    // 弹簧偏移量 y
    public final float[] offsetY;

    // 弹簧速度 x
    public final float[] velocityX;

    // 弹簧速度 y
    public final float[] velocityY;

    // 弹簧加速度 x
    public final float[] accelerationX;

    // 弹簧加速度 y
    public final float[] accelerationY;

    // 时间累积器
    public float accumulator = 0f;

    // ================================================================
    // 构造函数
    // ================================================================

    /**
     * @param screenWidth  屏幕宽度（像素）
     * @param screenHeight 屏幕高度（像素）
     */
    public SpringLattice(int screenWidth, int screenHeight) {
        // 短边固定 20 格，长边按宽高比换算
        int edgeSize = 20;
        // The shorter side gets 20 cells and the longer side scales by aspect ratio; 1080x2400 is
        // portrait and gives COLUMNS 20 and ROWS round(2400*20/1080) = 44.
        if (screenWidth >= screenHeight) {
            ROWS = edgeSize;
            COLUMNS = Math.round((float) screenWidth * edgeSize / screenHeight);
        } else {
            COLUMNS = edgeSize;
            ROWS = Math.round((float) screenHeight * edgeSize / screenWidth);
        }
        // Nodes sit on grid intersections, so 44x20 cells give 45*21 = 945 nodes, the length every
        // per-node array and any weights table must have.
        NODE_COUNT = (ROWS + 1) * (COLUMNS + 1);
        offsetX = new float[NODE_COUNT];
        offsetY = new float[NODE_COUNT];
        velocityX = new float[NODE_COUNT];
        velocityY = new float[NODE_COUNT];
        accelerationX = new float[NODE_COUNT];
        accelerationY = new float[NODE_COUNT];
    }

    public static float clamp(float value, float min, float max) {
        if (value < min) return min;
        if (value > max) return max;
        return value;
    }

    /**
     * 以 (epX, epY)（网格空间 -1..1）为中心，按高斯分布叠加速度
     */
    public void addGaussianForce(float epX, float epY, float fX, float fY) {
        for (int y = 0; y <= ROWS; y++) {
            for (int x = 0; x <= COLUMNS; x++) {
                if (isBoundary(x, y)) continue;
                // Maps the node into -1..1 space: x = 0 gives -1, x = COLUMNS gives 1, and y is
                // flipped so row 0 gives +1 and row ROWS gives -1.
                float epCx = (float) x / COLUMNS * 2f - 1f;
                float epCy = 1f - (float) y / ROWS * 2f;
                float ddx = epCx - epX;
                float ddy = epCy - epY;
                // Peak weight is 9 at the centre; a node 0.2 away has d² = 0.04, an exponent of
                // about -1.0 and a weight of about 3.3. No maxForce limit is applied here.
                float weight = (float) Math.exp(-(ddy * ddy + ddx * ddx) * 6.2499604f * 4f) * 9f;
                int idx = index(x, y);
                velocityX[idx] += fX * weight;
                velocityY[idx] += fY * weight;
            }
        }
    }

    /**
     * 对整个网格叠加速度：有权重表时按权重，否则按到边界距离的平滑衰减
     */
    public void addFieldForce(float forceX, float forceY) {
        for (int y = 0; y <= ROWS; y++) {
            for (int x = 0; x <= COLUMNS; x++) {
                if (isBoundary(x, y)) continue;
                float weight;
                // The table follows index(x, y) order, so entry y*(COLUMNS+1)+x belongs to node
                // (x, y).
                if (weights != null) {
                    weight = weights[index(x, y)];
                } else {
                    // cx and cy are the distance to the nearest edge over half the span, 0 at the
                    // border and 1 at the centre; with COLUMNS 20, x = 5 gives 0.5, and
                    // smootherstep(0.5) = 0.5.
                    float cx = clamp(
                            Math.min(x, COLUMNS - x) / ((float) COLUMNS / 2f), 0f, 1f);
                    float cy = clamp(
                            Math.min(y, ROWS - y) / ((float) ROWS / 2f), 0f, 1f);
                    // smootherstep 边缘衰减
                    weight = ((6f * cy - 15f) * cy + 10f) * (cy * cy * cy)
                            * (((cx * 6f - 15f) * cx + 10f) * (cx * cx * cx));
                }
                weight *= 1.0f;
                int idx = index(x, y);
                if (Math.abs(forceX) > 0.0001f) velocityX[idx] += forceX * weight;
                if (Math.abs(forceY) > 0.0001f) velocityY[idx] += forceY * weight;
                velocityX[idx] = clamp(velocityX[idx], -maxForce, maxForce);
                velocityY[idx] = clamp(velocityY[idx], -maxForce, maxForce);
            }
        }
    }

    /**
     * 计算单个网格点对邻居的弹簧力
     *
     * @param x  当前点列索引
     * @param y  当前点行索引
     * @param nx 邻居点列索引
     * @param ny 邻居点行索引
     * @param isX true=计算X方向力，false=计算Y方向力
     */
    public float springForce(int x, int y, int nx, int ny, boolean isX) {
        if (nx < 0 || nx > COLUMNS || ny < 0 || ny > ROWS) return 0f;
        int ci = index(x, y);
        int ni = index(nx, ny);
        // Pulls this node toward the neighbour's offset along one axis; with forceScale 60, a
        // neighbour at 0.1 and this node at 0 give +6.
        return forceScale * (isX ? offsetX[ni] - offsetX[ci] : offsetY[ni] - offsetY[ci]);
    }

    /**
     * 行列索引转一维数组索引
     */
    public int index(int x, int y) {
        // Row-major with COLUMNS + 1 nodes per row: with COLUMNS 20, node (3, 2) maps to 2*21 + 3
        // = 45.
        return y * (COLUMNS + 1) + x;
    }

    /**
     * 是否为边界点
     * 边界为 x=0, x=COLUMNS, y=0, y=ROWS
     */
    public boolean isBoundary(int x, int y) {
        return x == 0 || x == COLUMNS || y == 0 || y == ROWS;
    }

    /**
     * 重置所有状态
     */
    public void reset() {
        // Tuning fields, weights, impulse force and duration are kept, so setting active again
        // replays the same impulse from the start.
        for (int i = 0; i < NODE_COUNT; i++) {
            offsetX[i] = offsetY[i] = velocityX[i] = velocityY[i] =
                    accelerationX[i] = accelerationY[i] = 0f;
        }
        accumulator = 0f;
        impulseTicks = 5;
        active = false;
        impulseProgress = 0f;
        impulseElapsed = 0f;
    }

    /**
     * 替换权重表
     */
    public void setWeights(float[] newWeights) {
        // A null or wrong-length table is ignored and the old one stays; the array is stored, not
        // copied, so later writes by the caller change what addFieldForce reads.
        if (newWeights == null || newWeights.length != NODE_COUNT) return;
        e_2.logInfo("SpringLattice", "weights:" + newWeights.length + ",NODE_COUNT=" + NODE_COUNT);
        weights = newWeights;
    }

    /**
     * 推进模拟：先推进渐进冲量，再以固定步长 PHYSICS_DT 积分
     *
     * @param dt 距上次调用经过的时间（秒）
     */
    public void update(float dt) {
        if (active) {
            impulseElapsed += dt;
            // With impulseDuration 0 and a positive dt, progress is 1 at once and the whole
            // impulse lands in one call.
            float progress = clamp(impulseElapsed / impulseDuration, 0f, 1f);
            // smoothstep 缓动，每次只施加新增的那部分
            float eased = (3f - 2f * progress) * (progress * progress);
            // Only the eased curve's growth since the last call is applied, so the slices sum to
            // the total force when impulseProgress starts at 0; progress 0.5 then 1.0 adds half
            // each time.
            float delta = eased - impulseProgress;
            impulseProgress = eased;
            if (delta > 0f) {
                addFieldForce(impulseForceX * delta, impulseForceY * delta);
            }
            if (progress >= 1f) {
                active = false;
            }
        }
        // Leftover time carries into the next call; dt = 0.04 runs four steps and keeps about
        // 0.0067 s.
        accumulator += dt;
        while (accumulator >= PHYSICS_DT) {
            float invMass = 1f / mass;
            for (int y = 0; y <= ROWS; y++) {
                for (int x = 0; x <= COLUMNS; x++) {
                    int idx = index(x, y);
                    if (isBoundary(x, y)) {
                        accelerationX[idx] = 0f;
                        accelerationY[idx] = 0f;
                    } else {
                        float ox = offsetX[idx];
                        float oy = offsetY[idx];
                        float vx = velocityX[idx];
                        float vy = velocityY[idx];
                        // omega = 2π·frequency and stiffness = -omega²·mass, so the node's own
                        // spring gives acceleration -omega²·offset whatever the mass; 0.8 Hz gives
                        // omega² of about 25.3.
                        float omega = frequency * 6.2831855f;
                        float stiffness = -(omega * omega * mass);
                        float forceY = stiffness * oy - damping * vy;
                        // The X force sums the left and right neighbours plus the four diagonals
                        // at half weight; the Y force sums the top and bottom neighbours plus the
                        // same diagonals.
                        float left = springForce(x, y, x - 1, y, true);
                        float right = springForce(x, y, x + 1, y, true);
                        float top = springForce(x, y, x, y - 1, false);
                        float bottom = springForce(x, y, x, y + 1, false);
                        // 对角邻居按 0.5 权重计入
                        float forceX = springForce(x, y, x - 1, y - 1, true) * 0.5f
                                + (ox * stiffness - vx * damping + left + right);
                        forceX = springForce(x, y, x - 1, y + 1, true) * 0.5f
                                + (springForce(x, y, x + 1, y - 1, true) * 0.5f + forceX);
                        forceX = springForce(x, y, x + 1, y + 1, true) * 0.5f + forceX;
                        forceY = forceY + top + bottom
                                + springForce(x, y, x - 1, y - 1, false) * 0.5f
                                + springForce(x, y, x + 1, y - 1, false) * 0.5f
                                + springForce(x, y, x - 1, y + 1, false) * 0.5f;
                        forceY = springForce(x, y, x + 1, y + 1, false) * 0.5f + forceY;
                        accelerationX[idx] = forceX * invMass;
                        accelerationY[idx] = forceY * invMass;
                    }
                }
            }
            // Velocity is scaled by 0.1^(step/decayTime), reaching a tenth after decayTime; 3 s
            // gives about 0.99362 per step. With decayTime ≤ 0, velocity is zeroed before offsets
            // move, so offsets stop changing.
            float decay;
            if (decayTime > 0f) {
                decay = (float) Math.pow(0.1, PHYSICS_DT / decayTime);
            } else {
                decay = 0f;
            }
            // Velocity takes the acceleration first, then the offset moves with the new, decayed
            // velocity and is limited to ±maxDisplacement.
            for (int n = 0; n < NODE_COUNT; n++) {
                velocityX[n] = accelerationX[n] * PHYSICS_DT + velocityX[n];
                velocityY[n] = accelerationY[n] * PHYSICS_DT + velocityY[n];
                velocityX[n] *= decay;
                velocityY[n] *= decay;
                offsetX[n] = velocityX[n] * PHYSICS_DT + offsetX[n];
                offsetY[n] = velocityY[n] * PHYSICS_DT + offsetY[n];
                offsetX[n] = clamp(offsetX[n], -maxDisplacement, maxDisplacement);
                offsetY[n] = clamp(offsetY[n], -maxDisplacement, maxDisplacement);
            }
            // 边界节点固定
            for (int y = 0; y <= ROWS; y++) {
                for (int x = 0; x <= COLUMNS; x++) {
                    // Pins border nodes at rest even if callers wrote to the public arrays.
                    if (isBoundary(x, y)) {
                        int idx = index(x, y);
                        offsetX[idx] = 0f;
                        offsetY[idx] = 0f;
                        velocityX[idx] = 0f;
                        velocityY[idx] = 0f;
                    }
                }
            }
            accumulator -= PHYSICS_DT;
        }
    }
}
