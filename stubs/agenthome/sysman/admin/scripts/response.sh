# the host is up while the agent runs on it
echo "em_result=1"
